/*
 * Generic group that pairs one header item with a list of child items. The one-argument
 * constructor starts with a new empty ArrayList. The two-argument one keeps the passed list as
 * given, so addItem writes into the caller's list. getChildAt throws for an out-of-range position.
 */
package pl.wm.mobilneapi.ui.adapters;

import java.util.ArrayList;
import java.util.List;

public abstract class MGroup<T,S> {

    public T groupItem;
    public List<S> childs;

    public MGroup(T groupItem, List<S> childItems) {
        this.groupItem = groupItem;
        this.childs = childItems;
    }

    public MGroup(T groupItem) {
        this.groupItem = groupItem;
        childs = new ArrayList<>();
    }

    public List<S> getChilds() {
        return childs;
    }

    public S getChildAt(int position) {
        return childs.get(position);
    }

    public void addItem(S object) {
        childs.add(object);
    }
}
