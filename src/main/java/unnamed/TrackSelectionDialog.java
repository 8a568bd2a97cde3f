/*
 * Turns user track choices for one renderer into selector parameters. The view click handler
 * builds an override from the clicked view's (group, track) tag, applies it at once, updates the
 * check marks and dismisses the dialog. The dialog button handler applies the stored override
 * again, or passes only the renderer index when none is stored. applySelection builds an override
 * from a TrackInfo. rendererIndex, trackViews, trackGroups and dialog must be set before any click
 * arrives, because the handlers use them without null checks.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckedTextView;

import com.quadeno.android.exoplayer2.Format;
import com.quadeno.android.exoplayer2.source.TrackGroupArray;
import com.quadeno.android.exoplayer2.trackselection.DefaultTrackSelector;

import java.util.Locale;

/**
 * Track selection dialog.
 */
public final class TrackSelectionDialog implements View.OnClickListener, DialogInterface.OnClickListener {
    public final DefaultTrackSelector trackSelector;
    public final TrackChooser.Factory listener;
    public int rendererIndex;
    /**
     * Indexed as [group][track], using the same pair that each view carries in its tag.
     */
    public CheckedTextView[][] trackViews;
    public TrackGroupArray trackGroups;
    /**
     * The most recent override; null until a choice is made.
     */
    public DefaultTrackSelector.SelectionOverride selectionOverride;
    public AlertDialog dialog;
    public CheckedTextView defaultOption;
    /**
     * Every view click sets this to false before the override is applied.
     */
    public boolean allowAdaptive;

    public TrackSelectionDialog(DefaultTrackSelector trackSelector, TrackChooser.Factory listener) {
        this.trackSelector = trackSelector;
        this.listener = listener;
    }

    public static String getTrackId(Format format) {
        // A null value gives an empty string; otherwise the value is returned after an "id:"
        // prefix.
        if (format.a == null) {
            return "";
        }
        StringBuilder sb = StringUtils.of("id:");
        sb.append(format.a);
        return sb.toString();
    }

    public static String getLanguageLabel(Format format) {
        String language = format.A;
        // TextUtils.isEmpty also covers null, and "und" gives an empty label just as a missing
        // language does.
        return TextUtils.isEmpty(language) || "und".equals(language) ? "" : language;
    }

    public static String getBitrateLabel(Format format) {
        int bitrate = format.c;
        // A value of -1 gives an empty label. Otherwise 2,500,000 becomes "2.50Mbit"; Locale.US
        // keeps the decimal point a dot whatever the device locale.
        if (bitrate == -1)
            return "";
        return String.format(Locale.US, "%.2fMbit", bitrate / 1000000.0f);
    }

    public static String joinNonEmpty(String first, String second) {
        // joinNonEmpty("", "x") gives "x", ("en", "") gives "en", and ("en", "1.00Mbit") gives
        // "en, 1.00Mbit"; two empty strings give "".
        if (first.length() == 0) first = second;
        else if (second.length() != 0) first = StringUtils.concat(first, ", ", second);
        return first;
    }

    public void applySelection(TrackInfo trackInfo) {
        // A null TrackInfo is ignored, and nothing is applied when the mapped tracks read from the
        // selector are null.
        if (trackInfo == null) {
            return;
        }
        DefaultTrackSelector tselector = trackSelector;
        TrackMapper.MappedTracks tinfo = tselector.c;
        DefaultTrackSelector.Parameters parameters = tselector.c();
        if (tinfo != null) {
            TrackGroupArray groups = tinfo.trackGroups[trackInfo.trackIndex];

            DefaultTrackSelector.d builder = parameters.a();
            builder.a(rendererIndex);
            // The label "Auto" builds an override listing every index from 0 up to the count read
            // from groups for the track type; any other label uses the single group stored in the
            // TrackInfo.
            if (trackInfo.label.equals("Auto")) {
                int[] trackIndices = new int[groups.a(trackInfo.trackType).a];
                for (int i = 0; i < groups.a(trackInfo.trackType).a; i++) {
                    trackIndices[i] = i;
                }
                selectionOverride = new DefaultTrackSelector.SelectionOverride(trackInfo.trackType,
                        trackIndices);
            } else {
                selectionOverride = new DefaultTrackSelector.SelectionOverride(trackInfo.trackType,
                        trackInfo.trackGroup);
            }

            builder.a(rendererIndex, groups, selectionOverride);
            tselector.a(builder.a());
        }
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        // Called by the dialog's button; it re-applies the stored override along with the
        // allowAdaptive flag.
        DefaultTrackSelector.d builder = trackSelector.b();
        builder.a(rendererIndex, allowAdaptive);
        if (this.selectionOverride == null) {
            builder.a(rendererIndex);
        } else {
            builder.a(rendererIndex, trackGroups, selectionOverride);
        }
        trackSelector.a(builder.a());
    }

    // View.OnClickListener implementation

    @Override
    public void onClick(View view) {
        allowAdaptive = false;
        // The tag must be a Pair2 holding two Integers, group first and track second; any other
        // tag throws ClassCastException.
        Pair2 tag = (Pair2) view.getTag();
        int groupIndex = (Integer) tag.first;
        int trackIndex = (Integer) tag.second;

        // A specific track was picked; -1 stands for all tracks of the group
        if (trackIndex != -1) {
            selectionOverride = new DefaultTrackSelector.SelectionOverride(groupIndex, trackIndex);
        } else {
            int[] trackIndices;
            // Picking "all" builds the indices 0 to n-1 for the group's n views, so 3 views give
            // {0, 1, 2}.
            trackIndices = new int[trackViews[groupIndex].length];
            for (int i = 0; i < trackViews[groupIndex].length; i++) {
                trackIndices[i] = i;
            }
            selectionOverride = new DefaultTrackSelector.SelectionOverride(groupIndex, trackIndices);
        }

        DefaultTrackSelector.d builder = trackSelector.b();
        builder.a(rendererIndex, trackGroups, this.selectionOverride);
        trackSelector.a(builder.a());

        if (this.selectionOverride != null) {
            int overrideSelectCount = 0;
            for (int i = 0; i < trackViews[this.selectionOverride.a].length; i++) {
                if (this.selectionOverride.a(i)) {
                    overrideSelectCount++;
                }
            }
            // When the override covers none or all of the group's tracks, only the default option
            // stays checked. For example, the all-tracks choice over 3 views counts 3 and lands
            // here. A partial selection instead checks each track view that the override includes.
            if (overrideSelectCount == 0 || overrideSelectCount == trackViews[this.selectionOverride.a].length) {
                if (defaultOption != null) {
                    defaultOption.setChecked(true);
                }
                for (int i = 0; i < trackViews[this.selectionOverride.a].length; i++) {
                    trackViews[this.selectionOverride.a][i].setChecked(false);
                }
            } else {
                if (defaultOption != null) {
                    defaultOption.setChecked(false);
                }
                for (int i = 0; i < trackViews[this.selectionOverride.a].length; i++) {
                    boolean selected = this.selectionOverride.a(i);
                    trackViews[this.selectionOverride.a][i].setChecked(selected);
                }
            }
        } else {
            if (defaultOption != null) {
                defaultOption.setChecked(true);
            }
        }
        // The dialog closes only after the selector has been updated and the check marks synced.
        dialog.dismiss();
    }
}
