/*
 * Row callbacks for program lists: item clicks come from the base interface, and heart taps are
 * reported separately along with the tapped view.
 */
package pl.wm.coreguide.modules.events.program.list;

import android.view.View;

import pl.wm.coreguide.interfaces.ItemClickListener;
import pl.wm.database.events_program;

public interface ProgramClickListener extends ItemClickListener<events_program> {
    void onFavoriteClicked(View view, events_program eventProgram);
}
