package app.ui;

/**
 * What a permission answer is handed on to before a conversion: the host opens the settings
 * dialog for its files.
 */
public interface ConverterHost {
    void openAudioFile();
}
