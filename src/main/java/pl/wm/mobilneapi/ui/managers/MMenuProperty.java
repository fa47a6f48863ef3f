/*
 * Plain holder for one context-menu entry: its id, an int resource value and an icon, all public
 * and set by the constructor.
 */
package pl.wm.mobilneapi.ui.managers;

import com.mikepenz.iconics.typeface.IIcon;

/**
 * Klasa przechowywująca info o menu podręcznym
 */
public class MMenuProperty {

    public int id;

    public int resourceName;

    public IIcon icon;

    /**
     * Konstruktor
     */
    public MMenuProperty(int id, int resourceName, IIcon icon) {
        this.id = id;
        this.resourceName = resourceName;
        this.icon = icon;
    }
}
