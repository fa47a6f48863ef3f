package pl.wm.mobilneapi.ui.controllers.fragments;

import android.support.v4.app.Fragment;

/**
 * Base of the library's fragments (lists, sub-screens of polls and quests, slider pages).
 */
public abstract class ContextFragment extends Fragment {
}
