/*
 * Reacts to the settings dialog's radio buttons and writes the chosen codes into the shared
 * ConvertSettingsDialog. For a format button it keeps one selection across two radio groups, shows
 * all quality buttons again and maps the button id to a format code. It also hides same_quality
 * for amr_nb, amr_wb and gp, then refills the spinners through refreshOptions(). For a quality
 * button it maps the id to a quality code and shows the extra options only for customization.
 * Events that uncheck a button are ignored.
 */
package app.ui;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import androidx.appcompat.app.AppCompatDialog;
import androidx.appcompat.widget.AppCompatRadioButton;

import grant.audio.converter.R;

public final class OptionCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final int kind;
    public final ConvertSettingsDialog dialog;

    public OptionCheckListener(ConvertSettingsDialog convertSettingsDialog, int kind) {
        this.kind = kind;
        this.dialog = convertSettingsDialog;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        ConvertSettingsDialog convertSettingsDialog = this.dialog;
        // kind 0 handles the output format buttons, any other kind the quality buttons
        switch (this.kind) {
            case 0:
                // Only the newly checked button acts. The button that loses its check also fires,
                // with isChecked false, and is ignored here.
                if (isChecked) {
                    // Format buttons sit in two groups, format_1 and format_2, and a RadioGroup
                    // keeps only its own buttons exclusive. Both groups are cleared and the tapped
                    // button is checked again, so one format stays selected overall.
                    if (convertSettingsDialog.dialog != null) {
                        ((RadioGroup) convertSettingsDialog.dialog.findViewById(R.id.format_1)).clearCheck();
                        ((RadioGroup) convertSettingsDialog.dialog.findViewById(R.id.format_2)).clearCheck();
                    }
                    ((AppCompatRadioButton) compoundButton).setChecked(true);
                    // All quality buttons are made visible first because the previous format may
                    // have hidden same_quality; the cases below hide it again where needed.
                    if (convertSettingsDialog.dialog != null) {
                        ((AppCompatRadioButton) convertSettingsDialog.dialog.findViewById(R.id.same_quality)).setVisibility(View.VISIBLE);
                        ((AppCompatRadioButton) convertSettingsDialog.dialog.findViewById(R.id.low_quality)).setVisibility(View.VISIBLE);
                        ((AppCompatRadioButton) convertSettingsDialog.dialog.findViewById(R.id.average_quality)).setVisibility(View.VISIBLE);
                        ((AppCompatRadioButton) convertSettingsDialog.dialog.findViewById(R.id.high_quality)).setVisibility(View.VISIBLE);
                        ((AppCompatRadioButton) convertSettingsDialog.dialog.findViewById(R.id.customization)).setVisibility(View.VISIBLE);
                    }
                    // Each id sets the format code that refreshOptions() passes to FormatOptions;
                    // an id not listed leaves the previous code in place.
                    switch (compoundButton.getId()) {
                        case R.id.aac:
                            convertSettingsDialog.format = 10;
                            break;
                        case R.id.ac3:
                            convertSettingsDialog.format = 11;
                            break;
                        case R.id.aiff:
                            convertSettingsDialog.format = 9;
                            break;
                        case R.id.amr_nb:
                            // This format offers no same-quality choice. If same_quality was
                            // checked, the selection moves to low_quality before the button is
                            // hidden, which makes the quality listener change quality from 1 to 4.
                            convertSettingsDialog.format = 7;
                            if (((AppCompatRadioButton) convertSettingsDialog.dialog.findViewById(R.id.same_quality)).isChecked()) {
                                ((AppCompatRadioButton) convertSettingsDialog.dialog.findViewById(R.id.low_quality)).setChecked(true);
                            }
                            ((AppCompatRadioButton) convertSettingsDialog.dialog.findViewById(R.id.same_quality)).setVisibility(View.GONE);
                            break;
                        case R.id.amr_wb:
                            // Same rule as amr_nb: a checked same_quality is swapped for
                            // low_quality, then hidden.
                            convertSettingsDialog.format = 8;
                            if (((AppCompatRadioButton) convertSettingsDialog.dialog.findViewById(R.id.same_quality)).isChecked()) {
                                ((AppCompatRadioButton) convertSettingsDialog.dialog.findViewById(R.id.low_quality)).setChecked(true);
                            }
                            ((AppCompatRadioButton) convertSettingsDialog.dialog.findViewById(R.id.same_quality)).setVisibility(View.GONE);
                            break;
                        case R.id.flac:
                            convertSettingsDialog.format = 12;
                            break;
                        case R.id.gp:
                            // Same rule again: same_quality gives way to low_quality and is
                            // hidden.
                            convertSettingsDialog.format = 18;
                            if (((AppCompatRadioButton) convertSettingsDialog.dialog.findViewById(R.id.same_quality)).isChecked()) {
                                ((AppCompatRadioButton) convertSettingsDialog.dialog.findViewById(R.id.low_quality)).setChecked(true);
                            }
                            ((AppCompatRadioButton) convertSettingsDialog.dialog.findViewById(R.id.same_quality)).setVisibility(View.GONE);
                            break;
                        case R.id.m4a:
                            convertSettingsDialog.format = 3;
                            break;
                        case R.id.m4b:
                            convertSettingsDialog.format = 4;
                            break;
                        case R.id.m4r:
                            convertSettingsDialog.format = 5;
                            break;
                        case R.id.mp2:
                            convertSettingsDialog.format = 17;
                            break;
                        case R.id.mp3:
                            convertSettingsDialog.format = 1;
                            break;
                        case R.id.oga:
                            convertSettingsDialog.format = 19;
                            break;
                        case R.id.ogg:
                            convertSettingsDialog.format = 13;
                            break;
                        case R.id.opus:
                            convertSettingsDialog.format = 14;
                            break;
                        case R.id.wav:
                            convertSettingsDialog.format = 2;
                            break;
                        case R.id.wma:
                            convertSettingsDialog.format = 15;
                            break;
                        case R.id.wv:
                            convertSettingsDialog.format = 16;
                            break;
                    }
                    // Runs after the code is set, so the spinners and the bitrate or bit depth
                    // label match the new format.
                    convertSettingsDialog.refreshOptions();
                    return;
                }
                return;
            default:
                // Quality codes: same 1, high 2, average 3, low 4, customization 5.
                if (isChecked) {
                    ((AppCompatRadioButton) compoundButton).setChecked(true);
                    switch (compoundButton.getId()) {
                        case R.id.average_quality:
                            convertSettingsDialog.quality = 3;
                            if (convertSettingsDialog.dialog != null) {
                                ((LinearLayout) convertSettingsDialog.dialog.findViewById(R.id.extra_options)).setVisibility(View.GONE);
                                return;
                            }
                            return;
                        case R.id.customization:
                            // Only customization shows the extra_options layout, and every other
                            // quality hides it. Switching from customization to high, for example,
                            // sets quality 2 and hides the layout again.
                            convertSettingsDialog.quality = 5;
                            if (convertSettingsDialog.dialog != null) {
                                ((LinearLayout) convertSettingsDialog.dialog.findViewById(R.id.extra_options)).setVisibility(View.VISIBLE);
                                return;
                            }
                            return;
                        case R.id.high_quality:
                            convertSettingsDialog.quality = 2;
                            if (convertSettingsDialog.dialog != null) {
                                ((LinearLayout) convertSettingsDialog.dialog.findViewById(R.id.extra_options)).setVisibility(View.GONE);
                                return;
                            }
                            return;
                        case R.id.low_quality:
                            convertSettingsDialog.quality = 4;
                            if (convertSettingsDialog.dialog != null) {
                                ((LinearLayout) convertSettingsDialog.dialog.findViewById(R.id.extra_options)).setVisibility(View.GONE);
                                return;
                            }
                            return;
                        case R.id.same_quality:
                            convertSettingsDialog.quality = 1;
                            if (convertSettingsDialog.dialog != null) {
                                ((LinearLayout) convertSettingsDialog.dialog.findViewById(R.id.extra_options)).setVisibility(View.GONE);
                                return;
                            }
                            return;
                        // Ids outside these five leave both quality and the layout unchanged.
                        default:
                            return;
                    }
                }
                return;
        }
    }
}
