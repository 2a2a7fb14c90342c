/*
 * Holds string constants for speech features: a tag and twelve view keys, each with a distinct
 * uppercase value. The class implements IData but has no state or methods, so callers read the
 * constants statically.
 */
package wind.deposit.alicechat.audiorecord.speechutils;

import base.data.IData;

public class SpeechDemoDefines implements IData {

    public static final String TAG = "SpeechDemo";

    public static final String CAPT_VIEW = "CAPT";

    public static final String TTS_VIEW = "TTS";

    public static final String DIALOG_VIEW = "DIALOG";

    public static final String VOICECLONE_VIEW = "VOICECLONE";

    public static final String VOICECONV_VIEW = "VOICECONV";

    public static final String FULLLINK_VIEW = "FULLLINK";

    public static final String ASR_VIEW = "ASR";

    public static final String AFP_VIEW = "AFP";

    public static final String VAD_VIEW = "VAD";

    public static final String AU_VIEW = "AU";

    public static final String ASR_LONG_VIEW = "ASR_LONG";

    public static final String ASR_OFFLINE_VIEW = "ASR_OFFLINE";
}
