/*
 * Holds three kinds of display labels for each output format id: quality choices, sample rates and
 * channel layouts, and hands them out together through optionsFor. The quality and sample-rate
 * lists are fixed literals set when the fields initialize. The channel lists are built in the
 * constructor because their mono and stereo labels come from localized string resources, so an
 * instance needs a Context and keeps the strings that were current when it was made. optionsFor
 * compares the id against a chain of equality checks, wraps the matching three lists in a
 * ReflectiveCall, and returns null when nothing matches.
 */
package app.ui;

import android.content.Context;

import billing.ReflectiveCall;

import grant.audio.converter.R;

public final class FormatOptions {

    /**
     * Quality labels run from highest to lowest rate inside each rate mode, with VBR before CBR
     * here, so index 0 is "192 kb/s VBR" and index 5 is the top CBR entry, "320 kb/s CBR". An
     * index is meaningful only within its own list: position 5 reads "14.25 kb/s CBR" in
     * qualityOptions8.
     */
    public final String[] qualityOptions10 = {"192 kb/s VBR", "128 kb/s VBR", "96 kb/s VBR", "80 kb/s VBR", "64 kb/s VBR",
            "320 kb/s CBR", "256 kb/s CBR", "224 kb/s CBR", "192 kb/s CBR", "160 kb/s CBR", "128 kb/s CBR",
            "112 kb/s CBR", "96 kb/s CBR", "80 kb/s CBR", "64 kb/s CBR", "56 kb/s CBR", "48 kb/s CBR", "40 kb/s CBR",
            "32 kb/s CBR", "16 kb/s CBR", "12 kb/s CBR", "8 kb/s CBR", "6 kb/s CBR"};
    /**
     * Has the same 18 CBR tail as qualityOptions10, but five higher CBR rates from 640 to 384 take
     * the place of the VBR entries, so both lists have 23 entries and differ only at positions 0
     * to 4.
     */
    public final String[] qualityOptions11 = {"640 kb/s CBR", "576 kb/s CBR", "512 kb/s CBR", "448 kb/s CBR", "384 kb/s CBR",
            "320 kb/s CBR", "256 kb/s CBR", "224 kb/s CBR", "192 kb/s CBR", "160 kb/s CBR", "128 kb/s CBR",
            "112 kb/s CBR", "96 kb/s CBR", "80 kb/s CBR", "64 kb/s CBR", "56 kb/s CBR", "48 kb/s CBR", "40 kb/s CBR",
            "32 kb/s CBR", "16 kb/s CBR", "12 kb/s CBR", "8 kb/s CBR", "6 kb/s CBR"};
    /**
     * Bit-depth labels in place of bitrates, deepest first; qualityOptions2 holds the same three
     * entries, and qualityOptions12 drops "32 Bit".
     */
    public final String[] qualityOptions9 = {"32 Bit", "24 Bit", "16 Bit"};
    /**
     * Four fixed CBR rates, which qualityOptions18 repeats; optionsFor pairs both with a single
     * 8000 Hz rate and a mono-only channel list.
     */
    public final String[] qualityOptions7 = {"12.20 kb/s CBR", "10.20 kb/s CBR", "7.95 kb/s CBR", "7.40 kb/s CBR"};
    /**
     * Nine fixed CBR rates, which optionsFor pairs with a single 16000 Hz rate and mono only.
     */
    public final String[] qualityOptions8 = {"23.85 kb/s CBR", "23.05 kb/s CBR", "19.85 kb/s CBR", "18.25 kb/s CBR", "15.85 kb/s CBR",
            "14.25 kb/s CBR", "12.65 kb/s CBR", "8.85 kb/s CBR", "6.60 kb/s CBR"};
    public final String[] qualityOptions12 = {"24 Bit", "16 Bit"};
    /**
     * Same entries as qualityOptions10 and qualityOptions4 but held in separate arrays, so editing
     * one list leaves the others unchanged.
     */
    public final String[] qualityOptions3 = {"192 kb/s VBR", "128 kb/s VBR", "96 kb/s VBR", "80 kb/s VBR", "64 kb/s VBR",
            "320 kb/s CBR", "256 kb/s CBR", "224 kb/s CBR", "192 kb/s CBR", "160 kb/s CBR", "128 kb/s CBR",
            "112 kb/s CBR", "96 kb/s CBR", "80 kb/s CBR", "64 kb/s CBR", "56 kb/s CBR", "48 kb/s CBR", "40 kb/s CBR",
            "32 kb/s CBR", "16 kb/s CBR", "12 kb/s CBR", "8 kb/s CBR", "6 kb/s CBR"};
    public final String[] qualityOptions4 = {"192 kb/s VBR", "128 kb/s VBR", "96 kb/s VBR", "80 kb/s VBR", "64 kb/s VBR",
            "320 kb/s CBR", "256 kb/s CBR", "224 kb/s CBR", "192 kb/s CBR", "160 kb/s CBR", "128 kb/s CBR",
            "112 kb/s CBR", "96 kb/s CBR", "80 kb/s CBR", "64 kb/s CBR", "56 kb/s CBR", "48 kb/s CBR", "40 kb/s CBR",
            "32 kb/s CBR", "16 kb/s CBR", "12 kb/s CBR", "8 kb/s CBR", "6 kb/s CBR"};
    /**
     * CBR-only form of the qualityOptions10 list with 18 entries; qualityOptions17 and
     * qualityOptions16 repeat it.
     */
    public final String[] qualityOptions5 = {"320 kb/s CBR", "256 kb/s CBR", "224 kb/s CBR", "192 kb/s CBR", "160 kb/s CBR",
            "128 kb/s CBR", "112 kb/s CBR", "96 kb/s CBR", "80 kb/s CBR", "64 kb/s CBR", "56 kb/s CBR", "48 kb/s CBR",
            "40 kb/s CBR", "32 kb/s CBR", "16 kb/s CBR", "12 kb/s CBR", "8 kb/s CBR", "6 kb/s CBR"};
    public final String[] qualityOptions17 = {"320 kb/s CBR", "256 kb/s CBR", "224 kb/s CBR", "192 kb/s CBR", "160 kb/s CBR",
            "128 kb/s CBR", "112 kb/s CBR", "96 kb/s CBR", "80 kb/s CBR", "64 kb/s CBR", "56 kb/s CBR", "48 kb/s CBR",
            "40 kb/s CBR", "32 kb/s CBR", "16 kb/s CBR", "12 kb/s CBR", "8 kb/s CBR", "6 kb/s CBR"};
    /**
     * Three rate-mode groups in one list: ten VBR rates, fourteen ABR rates from 320 down to 32,
     * then the 18 CBR rates, so the first CBR entry sits at index 24.
     */
    public final String[] qualityOptions1 = {"254 kb/s VBR", "225 kb/s VBR", "190 kb/s VBR", "175 kb/s VBR", "165 kb/s VBR",
            "130 kb/s VBR", "115 kb/s VBR", "100 kb/s VBR", "85 kb/s VBR", "65 kb/s VBR", "320 kb/s ABR",
            "256 kb/s ABR", "224 kb/s ABR", "192 kb/s ABR", "160 kb/s ABR", "128 kb/s ABR", "112 kb/s ABR",
            "96 kb/s ABR", "80 kb/s ABR", "64 kb/s ABR", "56 kb/s ABR", "48 kb/s ABR", "40 kb/s ABR", "32 kb/s ABR",
            "320 kb/s CBR", "256 kb/s CBR", "224 kb/s CBR", "192 kb/s CBR", "160 kb/s CBR", "128 kb/s CBR",
            "112 kb/s CBR", "96 kb/s CBR", "80 kb/s CBR", "64 kb/s CBR", "56 kb/s CBR", "48 kb/s CBR", "40 kb/s CBR",
            "32 kb/s CBR", "16 kb/s CBR", "12 kb/s CBR", "8 kb/s CBR", "6 kb/s CBR"};
    /**
     * VBR then ABR with no CBR group; the VBR rates run down to 45 and the ABR rates down to 48.
     * Ids 13 and 19 both read this field.
     */
    public final String[] qualityOptions13 = {"320 kb/s VBR", "256 kb/s VBR", "224 kb/s VBR", "192 kb/s VBR", "160 kb/s VBR",
            "128 kb/s VBR", "112 kb/s VBR", "96 kb/s VBR", "80 kb/s VBR", "64 kb/s VBR", "45 kb/s VBR", "320 kb/s ABR",
            "256 kb/s ABR", "240 kb/s ABR", "224 kb/s ABR", "208 kb/s ABR", "192 kb/s ABR", "160 kb/s ABR",
            "128 kb/s ABR", "96 kb/s ABR", "64 kb/s ABR", "56 kb/s ABR", "48 kb/s ABR"};
    /**
     * The same 30 rates from 256 down to 8 repeat for VBR, ABR and CBR, so an entry's mode follows
     * from its index: 0 to 29 VBR, 30 to 59 ABR, 60 to 89 CBR.
     */
    public final String[] qualityOptions14 = {"256 kb/s VBR", "240 kb/s VBR", "224 kb/s VBR", "208 kb/s VBR", "192 kb/s VBR",
            "176 kb/s VBR", "160 kb/s VBR", "144 kb/s VBR", "128 kb/s VBR", "120 kb/s VBR", "112 kb/s VBR",
            "104 kb/s VBR", "96 kb/s VBR", "88 kb/s VBR", "80 kb/s VBR", "72 kb/s VBR", "64 kb/s VBR", "56 kb/s VBR",
            "48 kb/s VBR", "40 kb/s VBR", "32 kb/s VBR", "28 kb/s VBR", "24 kb/s VBR", "20 kb/s VBR", "16 kb/s VBR",
            "14 kb/s VBR", "12 kb/s VBR", "10 kb/s VBR", "9 kb/s VBR", "8 kb/s VBR", "256 kb/s ABR", "240 kb/s ABR",
            "224 kb/s ABR", "208 kb/s ABR", "192 kb/s ABR", "176 kb/s ABR", "160 kb/s ABR", "144 kb/s ABR",
            "128 kb/s ABR", "120 kb/s ABR", "112 kb/s ABR", "104 kb/s ABR", "96 kb/s ABR", "88 kb/s ABR", "80 kb/s ABR",
            "72 kb/s ABR", "64 kb/s ABR", "56 kb/s ABR", "48 kb/s ABR", "40 kb/s ABR", "32 kb/s ABR", "28 kb/s ABR",
            "24 kb/s ABR", "20 kb/s ABR", "16 kb/s ABR", "14 kb/s ABR", "12 kb/s ABR", "10 kb/s ABR", "9 kb/s ABR",
            "8 kb/s ABR", "256 kb/s CBR", "240 kb/s CBR", "224 kb/s CBR", "208 kb/s CBR", "192 kb/s CBR",
            "176 kb/s CBR", "160 kb/s CBR", "144 kb/s CBR", "128 kb/s CBR", "120 kb/s CBR", "112 kb/s CBR",
            "104 kb/s CBR", "96 kb/s CBR", "88 kb/s CBR", "80 kb/s CBR", "72 kb/s CBR", "64 kb/s CBR", "56 kb/s CBR",
            "48 kb/s CBR", "40 kb/s CBR", "32 kb/s CBR", "28 kb/s CBR", "24 kb/s CBR", "20 kb/s CBR", "16 kb/s CBR",
            "14 kb/s CBR", "12 kb/s CBR", "10 kb/s CBR", "9 kb/s CBR", "8 kb/s CBR"};
    public final String[] qualityOptions2 = {"32 Bit", "24 Bit", "16 Bit"};
    /**
     * Seven CBR rates, skipping 224, 112 and everything below 64.
     */
    public final String[] qualityOptions15 = {"320 kb/s CBR", "256 kb/s CBR", "192 kb/s CBR", "160 kb/s CBR", "128 kb/s CBR",
            "96 kb/s CBR", "64 kb/s CBR"};
    public final String[] qualityOptions16 = {"320 kb/s CBR", "256 kb/s CBR", "224 kb/s CBR", "192 kb/s CBR", "160 kb/s CBR",
            "128 kb/s CBR", "112 kb/s CBR", "96 kb/s CBR", "80 kb/s CBR", "64 kb/s CBR", "56 kb/s CBR", "48 kb/s CBR",
            "40 kb/s CBR", "32 kb/s CBR", "16 kb/s CBR", "12 kb/s CBR", "8 kb/s CBR", "6 kb/s CBR"};
    public final String[] qualityOptions18 = {"12.20 kb/s CBR", "10.20 kb/s CBR", "7.95 kb/s CBR", "7.40 kb/s CBR"};
    /**
     * Sample rates are listed highest first; sampleRateOptions3, 4 and 5 repeat this ten-entry
     * list.
     */
    public final String[] sampleRateOptions10 = {"96000 Hz", "48000 Hz", "44100 Hz", "32000 Hz", "24000 Hz", "22050 Hz", "16000 Hz",
            "12000 Hz", "11025 Hz", "8000 Hz"};
    /**
     * Only three rates, paired in optionsFor with the six-layout channel list for id 11.
     */
    public final String[] sampleRateOptions11 = {"48000 Hz", "44100 Hz", "32000 Hz"};
    /**
     * The widest rate list, reaching 192000 Hz; ids 12, 2 and 16 get arrays with the same content.
     */
    public final String[] sampleRateOptions9 = {"192000 Hz", "176400 Hz", "96000 Hz", "88200 Hz", "64000 Hz", "48000 Hz", "44100 Hz",
            "32000 Hz", "24000 Hz", "22050 Hz", "16000 Hz", "12000 Hz", "11025 Hz", "8000 Hz"};
    /**
     * A single-entry list leaves one rate to offer: 8000 Hz here, and 16000 Hz in the next field
     * for id 8.
     */
    public final String[] sampleRateOptions7 = {"8000 Hz"};
    public final String[] sampleRateOptions8 = {"16000 Hz"};
    public final String[] sampleRateOptions12 = {"192000 Hz", "176400 Hz", "96000 Hz", "88200 Hz", "64000 Hz", "48000 Hz", "44100 Hz",
            "32000 Hz", "24000 Hz", "22050 Hz", "16000 Hz", "12000 Hz", "11025 Hz", "8000 Hz"};
    public final String[] sampleRateOptions3 = {"96000 Hz", "48000 Hz", "44100 Hz", "32000 Hz", "24000 Hz", "22050 Hz", "16000 Hz",
            "12000 Hz", "11025 Hz", "8000 Hz"};
    public final String[] sampleRateOptions4 = {"96000 Hz", "48000 Hz", "44100 Hz", "32000 Hz", "24000 Hz", "22050 Hz", "16000 Hz",
            "12000 Hz", "11025 Hz", "8000 Hz"};
    public final String[] sampleRateOptions5 = {"96000 Hz", "48000 Hz", "44100 Hz", "32000 Hz", "24000 Hz", "22050 Hz", "16000 Hz",
            "12000 Hz", "11025 Hz", "8000 Hz"};
    /**
     * Nine rates, which is sampleRateOptions10 without 96000 Hz; sampleRateOptions1 repeats it.
     */
    public final String[] sampleRateOptions17 = {"48000 Hz", "44100 Hz", "32000 Hz", "24000 Hz", "22050 Hz", "16000 Hz", "12000 Hz",
            "11025 Hz", "8000 Hz"};
    public final String[] sampleRateOptions1 = {"48000 Hz", "44100 Hz", "32000 Hz", "24000 Hz", "22050 Hz", "16000 Hz", "12000 Hz",
            "11025 Hz", "8000 Hz"};
    /**
     * Five rates that leave out 24000, 12000, 11025 and 8000 Hz, used for both id 13 and id 19.
     */
    public final String[] sampleRateOptions13 = {"48000 Hz", "44100 Hz", "32000 Hz", "22050 Hz", "16000 Hz"};
    /**
     * A different set of five rates for id 14, which includes 24000 and 12000 Hz but not 44100 Hz.
     */
    public final String[] sampleRateOptions14 = {"48000 Hz", "24000 Hz", "16000 Hz", "12000 Hz", "8000 Hz"};
    public final String[] sampleRateOptions2 = {"192000 Hz", "176400 Hz", "96000 Hz", "88200 Hz", "64000 Hz", "48000 Hz", "44100 Hz",
            "32000 Hz", "24000 Hz", "22050 Hz", "16000 Hz", "12000 Hz", "11025 Hz", "8000 Hz"};
    /**
     * Seven rates for id 15, without 24000 and 12000 Hz.
     */
    public final String[] sampleRateOptions15 = {"48000 Hz", "44100 Hz", "32000 Hz", "22050 Hz", "16000 Hz", "11025 Hz", "8000 Hz"};
    public final String[] sampleRateOptions16 = {"192000 Hz", "176400 Hz", "96000 Hz", "88200 Hz", "64000 Hz", "48000 Hz", "44100 Hz",
            "32000 Hz", "24000 Hz", "22050 Hz", "16000 Hz", "12000 Hz", "11025 Hz", "8000 Hz"};
    public final String[] sampleRateOptions18 = {"8000 Hz"};
    /**
     * Channel lists have no initializer because their mono and stereo labels need the Context that
     * only the constructor receives.
     */
    public final String[] channelOptions10;
    public final String[] channelOptions11;
    public final String[] channelOptions9;
    public final String[] channelOptions7;
    public final String[] channelOptions8;
    public final String[] channelOptions12;
    public final String[] channelOptions3;
    public final String[] channelOptions4;
    public final String[] channelOptions5;
    public final String[] channelOptions17;
    public final String[] channelOptions1;
    public final String[] channelOptions13;
    public final String[] channelOptions14;
    public final String[] channelOptions2;
    public final String[] channelOptions15;
    public final String[] channelOptions16;
    public final String[] channelOptions18;

    /**
     * Each channel list gets its own resolved mono and stereo strings, while layouts such as "5.1"
     * or "7.1" are plain literals that are not localized. List lengths are 1, 2, 3, 6 or 8
     * depending on the id.
     */
    public FormatOptions(Context context) {
        this.channelOptions10 = new String[]{context.getString(R.string.mono),
                context.getString(R.string.stereo), "5.1"};
        this.channelOptions11 = new String[]{context.getString(R.string.mono),
                context.getString(R.string.stereo), "2.1", "4.0", "5.0", "5.1"};
        this.channelOptions9 = new String[]{context.getString(R.string.mono),
                context.getString(R.string.stereo)};
        this.channelOptions7 = new String[]{context.getString(R.string.mono)};
        this.channelOptions8 = new String[]{context.getString(R.string.mono)};
        // The longest channel list, eight layouts up to 7.1, read only by id 12.
        this.channelOptions12 = new String[]{context.getString(R.string.mono),
                context.getString(R.string.stereo), "2.1", "4.0", "5.0", "5.1", "6.1", "7.1"};
        this.channelOptions3 = new String[]{context.getString(R.string.mono),
                context.getString(R.string.stereo), "5.1"};
        this.channelOptions4 = new String[]{context.getString(R.string.mono),
                context.getString(R.string.stereo), "5.1"};
        this.channelOptions5 = new String[]{context.getString(R.string.mono)};
        this.channelOptions17 = new String[]{context.getString(R.string.mono),
                context.getString(R.string.stereo)};
        this.channelOptions1 = new String[]{context.getString(R.string.mono),
                context.getString(R.string.stereo)};
        this.channelOptions13 = new String[]{context.getString(R.string.mono),
                context.getString(R.string.stereo), "5.1"};
        this.channelOptions14 = new String[]{context.getString(R.string.mono),
                context.getString(R.string.stereo), "5.1"};
        this.channelOptions2 = new String[]{context.getString(R.string.mono),
                context.getString(R.string.stereo), "5.1"};
        this.channelOptions15 = new String[]{context.getString(R.string.mono),
                context.getString(R.string.stereo)};
        this.channelOptions16 = new String[]{context.getString(R.string.mono),
                context.getString(R.string.stereo)};
        this.channelOptions18 = new String[]{context.getString(R.string.mono)};
    }

    // Quality, sample rate and channel choices for an output format id; null for an unknown id.
    public final ReflectiveCall optionsFor(int formatId) {
        // Ids are checked one at a time in a fixed order. Each branch passes the quality,
        // sample-rate and channel fields that carry its own number, except id 19, so changing one
        // field affects only the ids that read it.
        if (formatId == 10) {
            return new ReflectiveCall(this.qualityOptions10, this.sampleRateOptions10, this.channelOptions10);
        }
        if (formatId == 11) {
            return new ReflectiveCall(this.qualityOptions11, this.sampleRateOptions11, this.channelOptions11);
        }
        if (formatId == 9) {
            return new ReflectiveCall(this.qualityOptions9, this.sampleRateOptions9, this.channelOptions9);
        }
        if (formatId == 7) {
            return new ReflectiveCall(this.qualityOptions7, this.sampleRateOptions7, this.channelOptions7);
        }
        if (formatId == 8) {
            return new ReflectiveCall(this.qualityOptions8, this.sampleRateOptions8, this.channelOptions8);
        }
        if (formatId == 12) {
            return new ReflectiveCall(this.qualityOptions12, this.sampleRateOptions12, this.channelOptions12);
        }
        if (formatId == 3) {
            return new ReflectiveCall(this.qualityOptions3, this.sampleRateOptions3, this.channelOptions3);
        }
        if (formatId == 4) {
            return new ReflectiveCall(this.qualityOptions4, this.sampleRateOptions4, this.channelOptions4);
        }
        if (formatId == 5) {
            return new ReflectiveCall(this.qualityOptions5, this.sampleRateOptions5, this.channelOptions5);
        }
        if (formatId == 17) {
            return new ReflectiveCall(this.qualityOptions17, this.sampleRateOptions17, this.channelOptions17);
        }
        if (formatId == 1) {
            return new ReflectiveCall(this.qualityOptions1, this.sampleRateOptions1, this.channelOptions1);
        }
        if (formatId == 13) {
            return new ReflectiveCall(this.qualityOptions13, this.sampleRateOptions13, this.channelOptions13);
        }
        // format 19 shares the options of format 13
        if (formatId == 19) {
            // Both ids read the same three fields, so any change to qualityOptions13,
            // sampleRateOptions13 or channelOptions13 changes the options of both.
            return new ReflectiveCall(this.qualityOptions13, this.sampleRateOptions13, this.channelOptions13);
        }
        if (formatId == 14) {
            return new ReflectiveCall(this.qualityOptions14, this.sampleRateOptions14, this.channelOptions14);
        }
        if (formatId == 2) {
            return new ReflectiveCall(this.qualityOptions2, this.sampleRateOptions2, this.channelOptions2);
        }
        if (formatId == 15) {
            return new ReflectiveCall(this.qualityOptions15, this.sampleRateOptions15, this.channelOptions15);
        }
        if (formatId == 16) {
            return new ReflectiveCall(this.qualityOptions16, this.sampleRateOptions16, this.channelOptions16);
        }
        if (formatId == 18) {
            return new ReflectiveCall(this.qualityOptions18, this.sampleRateOptions18, this.channelOptions18);
        }
        // Reached for 6, 0, negative ids and anything above 19; for example optionsFor(6) returns
        // null although 5 and 7 are handled, so callers must allow for null.
        return null;
    }
}
