/*
 * Supplies the encoding choices offered for each output format: lists of bitrate or bit-depth
 * labels, sample rates and channel layouts, all as display strings. The bitrate and frequency
 * lists are fixed at declaration. The channel lists are built in the constructor, because their
 * mono and stereo labels come from string resources. getAudioData picks the three lists matching a
 * RequestInfo.EXTENSION and wraps them in an AudioData for the caller.
 */
package grant.audio.converter.engine;

import android.content.Context;

import grant.audio.converter.R;

import static grant.audio.converter.engine.RequestInfo.EXTENSION.*;

public class Audio
{
  /**
   * Kept from the constructor, where it resolves the localized mono and stereo labels.
   */
  Context context = null;

  /**
   * AAC offers five VBR entries followed by eighteen CBR entries, each group running from highest
   * to lowest; m4a and m4b repeat exactly these strings.
   */
  private String[] aac_bitrate = {"192 kb/s VBR", "128 kb/s VBR", "96 kb/s VBR", "80 kb/s VBR", "64 kb/s VBR",
    "320 kb/s CBR", "256 kb/s CBR", "224 kb/s CBR", "192 kb/s CBR", "160 kb/s CBR", "128 kb/s CBR", "112 kb/s CBR",
    "96 kb/s CBR", "80 kb/s CBR", "64 kb/s CBR", "56 kb/s CBR", "48 kb/s CBR", "40 kb/s CBR", "32 kb/s CBR", "16 kb/s CBR",
    "12 kb/s CBR", "8 kb/s CBR", "6 kb/s CBR"};
  /**
   * AC3 lists only constant rates, 23 entries from 640 down to 6 kb/s.
   */
  private String[] ac3_bitrate = {"640 kb/s CBR", "576 kb/s CBR", "512 kb/s CBR", "448 kb/s CBR", "384 kb/s CBR",
    "320 kb/s CBR", "256 kb/s CBR", "224 kb/s CBR", "192 kb/s CBR", "160 kb/s CBR", "128 kb/s CBR", "112 kb/s CBR",
    "96 kb/s CBR", "80 kb/s CBR", "64 kb/s CBR", "56 kb/s CBR", "48 kb/s CBR", "40 kb/s CBR", "32 kb/s CBR", "16 kb/s CBR",
    "12 kb/s CBR", "8 kb/s CBR", "6 kb/s CBR"};
  /**
   * These lists hold bit depths rather than kb/s values; aif and wav share the same three depths,
   * 32, 24 and 16 Bit.
   */
  private String[] aif_bitrate = {"32 Bit", "24 Bit", "16 Bit"};
  /**
   * AMR narrowband offers four fixed rates, and gp_bitrate further down repeats the same four.
   */
  private String[] amr_nb_bitrate = {"12.20 kb/s CBR", "10.20 kb/s CBR", "7.95 kb/s CBR", "7.40 kb/s CBR"};
  /**
   * AMR wideband offers nine fixed rates from 23.85 down to 6.60 kb/s.
   */
  private String[] amr_wb_bitrate = {"23.85 kb/s CBR", "23.05 kb/s CBR", "19.85 kb/s CBR", "18.25 kb/s CBR",
    "15.85 kb/s CBR", "14.25 kb/s CBR", "12.65 kb/s CBR", "8.85 kb/s CBR", "6.60 kb/s CBR"};
  /**
   * FLAC offers only two bit depths, with no 32 Bit entry.
   */
  private String[] flac_bitrate = {"24 Bit", "16 Bit"};
  private String[] m4a_bitrate = {"192 kb/s VBR", "128 kb/s VBR", "96 kb/s VBR", "80 kb/s VBR", "64 kb/s VBR",
    "320 kb/s CBR", "256 kb/s CBR", "224 kb/s CBR", "192 kb/s CBR", "160 kb/s CBR", "128 kb/s CBR", "112 kb/s CBR",
    "96 kb/s CBR", "80 kb/s CBR", "64 kb/s CBR", "56 kb/s CBR", "48 kb/s CBR", "40 kb/s CBR", "32 kb/s CBR", "16 kb/s CBR",
    "12 kb/s CBR", "8 kb/s CBR", "6 kb/s CBR"};
  private String[] m4b_bitrate = {"192 kb/s VBR", "128 kb/s VBR", "96 kb/s VBR", "80 kb/s VBR", "64 kb/s VBR",
    "320 kb/s CBR", "256 kb/s CBR", "224 kb/s CBR", "192 kb/s CBR", "160 kb/s CBR", "128 kb/s CBR", "112 kb/s CBR",
    "96 kb/s CBR", "80 kb/s CBR", "64 kb/s CBR", "56 kb/s CBR", "48 kb/s CBR", "40 kb/s CBR", "32 kb/s CBR", "16 kb/s CBR",
    "12 kb/s CBR", "8 kb/s CBR", "6 kb/s CBR"};
  /**
   * m4r and mp2 omit VBR and hold the same 18 CBR entries that end the aac list.
   */
  private String[] m4r_bitrate = {"320 kb/s CBR", "256 kb/s CBR", "224 kb/s CBR", "192 kb/s CBR", "160 kb/s CBR",
    "128 kb/s CBR", "112 kb/s CBR", "96 kb/s CBR", "80 kb/s CBR", "64 kb/s CBR", "56 kb/s CBR", "48 kb/s CBR",
    "40 kb/s CBR", "32 kb/s CBR", "16 kb/s CBR", "12 kb/s CBR", "8 kb/s CBR", "6 kb/s CBR"};
  private String[] mp2_bitrate = {"320 kb/s CBR", "256 kb/s CBR", "224 kb/s CBR", "192 kb/s CBR", "160 kb/s CBR",
    "128 kb/s CBR", "112 kb/s CBR", "96 kb/s CBR", "80 kb/s CBR", "64 kb/s CBR", "56 kb/s CBR", "48 kb/s CBR",
    "40 kb/s CBR", "32 kb/s CBR", "16 kb/s CBR", "12 kb/s CBR", "8 kb/s CBR", "6 kb/s CBR"};
  /**
   * MP3 has three groups in this order: ten VBR, fourteen ABR and eighteen CBR, 42 entries in all,
   * each group descending.
   */
  private String[] mp3_bitrate = {"254 kb/s VBR", "225 kb/s VBR", "190 kb/s VBR", "175 kb/s VBR", "165 kb/s VBR",
    "130 kb/s VBR", "115 kb/s VBR", "100 kb/s VBR", "85 kb/s VBR", "65 kb/s VBR", "320 kb/s ABR", "256 kb/s ABR",
    "224 kb/s ABR", "192 kb/s ABR", "160 kb/s ABR", "128 kb/s ABR", "112 kb/s ABR", "96 kb/s ABR", "80 kb/s ABR",
    "64 kb/s ABR", "56 kb/s ABR", "48 kb/s ABR", "40 kb/s ABR", "32 kb/s ABR", "320 kb/s CBR", "256 kb/s CBR",
    "224 kb/s CBR", "192 kb/s CBR", "160 kb/s CBR", "128 kb/s CBR", "112 kb/s CBR", "96 kb/s CBR", "80 kb/s CBR",
    "64 kb/s CBR", "56 kb/s CBR", "48 kb/s CBR", "40 kb/s CBR", "32 kb/s CBR", "16 kb/s CBR", "12 kb/s CBR",
    "8 kb/s CBR", "6 kb/s CBR"};
  /**
   * OGG has eleven VBR entries then twelve ABR and no CBR; getAudioData returns this same list for
   * OGA.
   */
  private String[] ogg_bitrate = {"320 kb/s VBR", "256 kb/s VBR", "224 kb/s VBR", "192 kb/s VBR", "160 kb/s VBR",
    "128 kb/s VBR", "112 kb/s VBR", "96 kb/s VBR", "80 kb/s VBR", "64 kb/s VBR", "45 kb/s VBR", "320 kb/s ABR",
    "256 kb/s ABR", "240 kb/s ABR", "224 kb/s ABR", "208 kb/s ABR", "192 kb/s ABR", "160 kb/s ABR", "128 kb/s ABR",
    "96 kb/s ABR", "64 kb/s ABR", "56 kb/s ABR", "48 kb/s ABR"};
  /**
   * Opus repeats one set of thirty rates, 256 down to 8 kb/s, once each for VBR, ABR and CBR, 90
   * entries in all.
   */
  private String[] opus_bitrate = {"256 kb/s VBR", "240 kb/s VBR", "224 kb/s VBR", "208 kb/s VBR", "192 kb/s VBR",
    "176 kb/s VBR", "160 kb/s VBR", "144 kb/s VBR", "128 kb/s VBR", "120 kb/s VBR", "112 kb/s VBR", "104 kb/s VBR",
    "96 kb/s VBR", "88 kb/s VBR", "80 kb/s VBR", "72 kb/s VBR", "64 kb/s VBR", "56 kb/s VBR", "48 kb/s VBR", "40 kb/s VBR",
    "32 kb/s VBR", "28 kb/s VBR", "24 kb/s VBR", "20 kb/s VBR", "16 kb/s VBR", "14 kb/s VBR", "12 kb/s VBR", "10 kb/s VBR",
    "9 kb/s VBR", "8 kb/s VBR", "256 kb/s ABR", "240 kb/s ABR", "224 kb/s ABR", "208 kb/s ABR", "192 kb/s ABR",
    "176 kb/s ABR", "160 kb/s ABR", "144 kb/s ABR", "128 kb/s ABR", "120 kb/s ABR", "112 kb/s ABR", "104 kb/s ABR",
    "96 kb/s ABR", "88 kb/s ABR", "80 kb/s ABR", "72 kb/s ABR", "64 kb/s ABR", "56 kb/s ABR", "48 kb/s ABR", "40 kb/s ABR",
    "32 kb/s ABR", "28 kb/s ABR", "24 kb/s ABR", "20 kb/s ABR", "16 kb/s ABR", "14 kb/s ABR", "12 kb/s ABR", "10 kb/s ABR",
    "9 kb/s ABR", "8 kb/s ABR", "256 kb/s CBR", "240 kb/s CBR", "224 kb/s CBR", "208 kb/s CBR", "192 kb/s CBR",
    "176 kb/s CBR", "160 kb/s CBR", "144 kb/s CBR", "128 kb/s CBR", "120 kb/s CBR", "112 kb/s CBR", "104 kb/s CBR",
    "96 kb/s CBR", "88 kb/s CBR", "80 kb/s CBR", "72 kb/s CBR", "64 kb/s CBR", "56 kb/s CBR", "48 kb/s CBR", "40 kb/s CBR",
    "32 kb/s CBR", "28 kb/s CBR", "24 kb/s CBR", "20 kb/s CBR", "16 kb/s CBR", "14 kb/s CBR", "12 kb/s CBR", "10 kb/s CBR",
    "9 kb/s CBR", "8 kb/s CBR"};
  private String[] wav_bitrate = {"32 Bit", "24 Bit", "16 Bit"};
  /**
   * WMA offers seven CBR rates, skipping values such as 224 and 112 that other lists include.
   */
  private String[] wma_bitrate = {"320 kb/s CBR", "256 kb/s CBR", "192 kb/s CBR", "160 kb/s CBR", "128 kb/s CBR",
    "96 kb/s CBR", "64 kb/s CBR"};
  /**
   * WV uses the same 18 CBR rates, 320 down to 6 kb/s, as m4r and mp2.
   */
  private String[] wv_bitrate = {"320 kb/s CBR", "256 kb/s CBR", "224 kb/s CBR", "192 kb/s CBR", "160 kb/s CBR", "128 kb/s CBR",
    "112 kb/s CBR", "96 kb/s CBR", "80 kb/s CBR", "64 kb/s CBR", "56 kb/s CBR", "48 kb/s CBR", "40 kb/s CBR", "32 kb/s CBR",
    "16 kb/s CBR", "12 kb/s CBR", "8 kb/s CBR", "6 kb/s CBR"};
  private String[] gp_bitrate = {"12.20 kb/s CBR", "10.20 kb/s CBR", "7.95 kb/s CBR", "7.40 kb/s CBR"};

  /**
   * Sample-rate lists run from highest to lowest; aac, m4a, m4b and m4r share these ten rates from
   * 96000 to 8000 Hz.
   */
  private String[] aac_frequency = {"96000 Hz", "48000 Hz", "44100 Hz", "32000 Hz", "24000 Hz", "22050 Hz",
    "16000 Hz", "12000 Hz", "11025 Hz", "8000 Hz"};
  private String[] ac3_frequency = {"48000 Hz", "44100 Hz", "32000 Hz"};
  /**
   * aif, flac, wav and wv each offer the same fourteen rates, topping out at 192000 Hz.
   */
  private String[] aif_frequency = {"192000 Hz", "176400 Hz", "96000 Hz", "88200 Hz", "64000 Hz", "48000 Hz", "44100 Hz",
    "32000 Hz", "24000 Hz", "22050 Hz", "16000 Hz", "12000 Hz", "11025 Hz", "8000 Hz"};
  /**
   * AMR narrowband, AMR wideband and gp each offer exactly one rate, so their sample rate is
   * fixed.
   */
  private String[] amr_nb_frequency = {"8000 Hz"};
  private String[] amr_wb_frequency = {"16000 Hz"};
  private String[] flac_frequency = {"192000 Hz", "176400 Hz", "96000 Hz", "88200 Hz", "64000 Hz", "48000 Hz", "44100 Hz",
    "32000 Hz", "24000 Hz", "22050 Hz", "16000 Hz", "12000 Hz", "11025 Hz", "8000 Hz"};
  private String[] m4a_frequency = {"96000 Hz", "48000 Hz", "44100 Hz", "32000 Hz", "24000 Hz", "22050 Hz",
    "16000 Hz", "12000 Hz", "11025 Hz", "8000 Hz"};
  private String[] m4b_frequency = {"96000 Hz", "48000 Hz", "44100 Hz", "32000 Hz", "24000 Hz", "22050 Hz",
    "16000 Hz", "12000 Hz", "11025 Hz", "8000 Hz"};
  private String[] m4r_frequency = {"96000 Hz", "48000 Hz", "44100 Hz", "32000 Hz", "24000 Hz", "22050 Hz",
    "16000 Hz", "12000 Hz", "11025 Hz", "8000 Hz"};
  /**
   * mp2 and mp3 share nine rates that start at 48000 Hz.
   */
  private String[] mp2_frequency = {"48000 Hz", "44100 Hz", "32000 Hz", "24000 Hz", "22050 Hz", "16000 Hz",
    "12000 Hz", "11025 Hz", "8000 Hz"};
  private String[] mp3_frequency = {"48000 Hz", "44100 Hz", "32000 Hz", "24000 Hz", "22050 Hz", "16000 Hz",
    "12000 Hz", "11025 Hz", "8000 Hz"};
  /**
   * OGG offers five rates, with no 24000 Hz entry.
   */
  private String[] ogg_frequency = {"48000 Hz", "44100 Hz", "32000 Hz", "22050 Hz", "16000 Hz"};
  /**
   * Opus offers five rates: 48000, 24000, 16000, 12000 and 8000 Hz.
   */
  private String[] opus_frequency = {"48000 Hz", "24000 Hz", "16000 Hz", "12000 Hz", "8000 Hz"};
  private String[] wav_frequency = {"192000 Hz", "176400 Hz", "96000 Hz", "88200 Hz", "64000 Hz", "48000 Hz", "44100 Hz",
    "32000 Hz", "24000 Hz", "22050 Hz", "16000 Hz", "12000 Hz", "11025 Hz", "8000 Hz"};
  /**
   * WMA offers seven rates from 48000 down to 8000 Hz.
   */
  private String[] wma_frequency = {"48000 Hz", "44100 Hz", "32000 Hz", "22050 Hz", "16000 Hz", "11025 Hz", "8000 Hz"};
  private String[] wv_frequency = {"192000 Hz", "176400 Hz", "96000 Hz", "88200 Hz", "64000 Hz", "48000 Hz", "44100 Hz",
    "32000 Hz", "24000 Hz", "22050 Hz", "16000 Hz", "12000 Hz", "11025 Hz", "8000 Hz"};
  private String[] gp_frequency = {"8000 Hz"};

  /**
   * Filled in the constructor rather than here, since the mono and stereo labels need a Context;
   * the constructor sets all seventeen before getAudioData can be called.
   */
  private String[] aac_channels;
  private String[] ac3_channels;
  private String[] aif_channels;
  private String[] amr_nb_channels;
  private String[] amr_wb_channels;
  private String[] flac_channels;
  private String[] m4a_channels;
  private String[] m4b_channels;
  private String[] m4r_channels;
  private String[] mp2_channels;
  private String[] mp3_channels;
  private String[] ogg_channels;
  private String[] opus_channels;
  private String[] wav_channels;
  private String[] wma_channels;
  private String[] wv_channels;
  private String[] gp_channels;

  /**
   * Builds every channel list. Mono and stereo are looked up through context so they follow the
   * device language, while layouts such as 5.1 are literal and the same in every locale.
   */
  public Audio(Context context)
  {
    this.context = context;

    // aac, m4a, m4b, ogg, opus and wav all offer mono, stereo and 5.1.
    aac_channels = new String[]{context.getString(R.string.mono), context.getString(R.string.stereo), "5.1"};
    // AC3 adds 2.1, 4.0 and 5.0 between stereo and 5.1.
    ac3_channels = new String[]{context.getString(R.string.mono), context.getString(R.string.stereo), "2.1", "4.0",
      "5.0", "5.1"};
    aif_channels = new String[]{context.getString(R.string.mono), context.getString(R.string.stereo)};
    // Formats limited to a single mono entry: amr_nb, amr_wb, m4r and gp.
    amr_nb_channels = new String[]{context.getString(R.string.mono)};
    amr_wb_channels = new String[]{context.getString(R.string.mono)};
    // FLAC has the longest list, eight layouts up to 7.1.
    flac_channels = new String[]{context.getString(R.string.mono), context.getString(R.string.stereo), "2.1", "4.0",
      "5.0", "5.1", "6.1", "7.1"};
    m4a_channels = new String[]{context.getString(R.string.mono), context.getString(R.string.stereo), "5.1"};
    m4b_channels = new String[]{context.getString(R.string.mono), context.getString(R.string.stereo), "5.1"};
    m4r_channels = new String[]{context.getString(R.string.mono)};
    // mp2, mp3, wma, wv and aif stop at stereo.
    mp2_channels = new String[]{context.getString(R.string.mono), context.getString(R.string.stereo)};
    mp3_channels = new String[]{context.getString(R.string.mono), context.getString(R.string.stereo)};
    ogg_channels = new String[]{context.getString(R.string.mono), context.getString(R.string.stereo), "5.1"};
    opus_channels = new String[]{context.getString(R.string.mono), context.getString(R.string.stereo), "5.1"};
    wav_channels = new String[]{context.getString(R.string.mono), context.getString(R.string.stereo), "5.1"};
    wma_channels = new String[]{context.getString(R.string.mono), context.getString(R.string.stereo)};
    wv_channels = new String[]{context.getString(R.string.mono), context.getString(R.string.stereo)};
    gp_channels = new String[]{context.getString(R.string.mono)};
  }

  /**
   * Maps an extension to its three option lists; OGG and OGA both get the ogg arrays, and any
   * extension not tested here, including null, yields null, so callers must check the result.
   */
  public AudioData getAudioData(RequestInfo.EXTENSION extension)
  {
    // Each call builds a new AudioData, but it holds the same array objects as this Audio, so
    // writing into an element of a returned array changes what later calls return.
    if(extension == AAC)
      return new AudioData(aac_bitrate,aac_frequency,aac_channels);
    else if(extension == AC3)
      return new AudioData(ac3_bitrate,ac3_frequency,ac3_channels);
    else if(extension == AIFF)
      return new AudioData(aif_bitrate,aif_frequency,aif_channels);
    else if(extension == AMR_NB)
      return new AudioData(amr_nb_bitrate,amr_nb_frequency,amr_nb_channels);
    else if(extension == AMR_WB)
      return new AudioData(amr_wb_bitrate,amr_wb_frequency,amr_wb_channels);
    else if(extension == FLAC)
      return new AudioData(flac_bitrate,flac_frequency,flac_channels);
    else if(extension == M4A)
      return new AudioData(m4a_bitrate,m4a_frequency,m4a_channels);
    else if(extension == M4B)
      return new AudioData(m4b_bitrate, m4b_frequency,m4b_channels);
    else if(extension == M4R)
      return new AudioData(m4r_bitrate, m4r_frequency,m4r_channels);
    else if(extension == MP2)
      return new AudioData(mp2_bitrate,mp2_frequency,mp2_channels);
    else if(extension == MP3)
      return new AudioData(mp3_bitrate,mp3_frequency,mp3_channels);
    else if(extension == OGG)
      return new AudioData(ogg_bitrate,ogg_frequency,ogg_channels);
    else if(extension == OGA)
      return new AudioData(ogg_bitrate, ogg_frequency,ogg_channels);
    else if(extension == OPUS)
      return new AudioData(opus_bitrate, opus_frequency,opus_channels);
    else if(extension == WAV)
      return new AudioData(wav_bitrate,wav_frequency,wav_channels);
    else if(extension == WMA)
      return new AudioData(wma_bitrate,wma_frequency,wma_channels);
    else if(extension == WV)
      return new AudioData(wv_bitrate,wv_frequency,wv_channels);
    else if(extension == GP)
      return new AudioData(gp_bitrate,gp_frequency,gp_channels);
    else return null;
  }

  /**
   * Holder that pairs the bitrate, sample-rate and channel choices for one format.
   */
  public static class AudioData
  {
    public String[] BITRATE;
    public String[] FREQUENCY;
    public String[] CHANNELS;

    /**
     * Stores the given arrays by reference without copying them.
     */
    public AudioData(String[] BITRATE, String[] FREQUENCY, String[] CHANNELS)
    {
      this.BITRATE = BITRATE;
      this.FREQUENCY = FREQUENCY;
      this.CHANNELS = CHANNELS;
    }
  }
}
