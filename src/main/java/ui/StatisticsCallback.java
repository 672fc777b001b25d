package ui;

import com.arthenica.ffmpegkit.Statistics;

import grant.audio.converter.engine.RequestService;

/**
 * Turns FFmpeg's progress into the service's percentage of the source's duration, and reports it.
 */
public final class StatisticsCallback implements com.arthenica.ffmpegkit.StatisticsCallback {
    public final RequestService service;

    public StatisticsCallback(RequestService service) {
        this.service = service;
    }

    @Override
    public final void apply(Statistics statistics) {
        if (service.totalDuration > 0) {
            service.progress = (int) Math.min(100, Math.max(0, statistics.getTime() * 100 / service.totalDuration));
        }
        service.updateStatus();
    }
}
