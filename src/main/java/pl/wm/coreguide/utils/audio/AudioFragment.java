/*
 * Declares one callback, stopAudio, for implementers that can be told to halt audio.
 */
package pl.wm.coreguide.utils.audio;

public interface AudioFragment {
    void stopAudio();
}
