// Stand-in for FFmpegKit (com.arthenica:ffmpeg-kit), which no registry serves: see README, "Stand-ins".
package com.arthenica.ffmpegkit;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * One run of a Debian command line tool (ffmpeg or ffprobe) with the session's arguments. Its
 * standard error is handed line by line to the log callback, its progress to the statistics
 * callback, and its exit value becomes the return code.
 */
public abstract class Session {
    private static final AtomicLong NEXT_ID = new AtomicLong(1);
    private static final Pattern TIME = Pattern.compile("time=(\\d+):(\\d{2}):(\\d{2}(?:\\.\\d+)?)");

    private final long sessionId = NEXT_ID.getAndIncrement();
    private final String program;
    private final String[] arguments;
    private final StringBuilder output = new StringBuilder();
    private volatile Process process;
    private volatile boolean cancelled;
    private volatile ReturnCode returnCode;

    protected Session(String program, String[] arguments) {
        this.program = program;
        this.arguments = arguments;
    }

    public long getSessionId() {
        return sessionId;
    }

    public String[] getArguments() {
        return arguments;
    }

    public ReturnCode getReturnCode() {
        return returnCode;
    }

    /** What the tool wrote to its standard output. */
    public String getOutput() {
        // Only standard output, unlike FFmpegKit, where getOutput joins the session's log lines.
        return output.toString();
    }

    void run(LogCallback logCallback, StatisticsCallback statisticsCallback) {
        List<String> command = new ArrayList<>();
        command.add(program);
        command.addAll(Arrays.asList(arguments));
        int exit;
        try {
            process = new ProcessBuilder(command).start();
            if (cancelled) {
                process.destroy();
            }
            Thread stdout = new Thread(() -> copy(process, output));
            stdout.start();
            try (BufferedReader err = new BufferedReader(new InputStreamReader(process.getErrorStream()))) {
                String line;
                while ((line = err.readLine()) != null) {
                    if (logCallback != null) {
                        // Log lines carry only a message and are not stored in the session, unlike
                        // FFmpegKit's, which also have a session id and level.
                        logCallback.apply(new Log(line));
                    }
                    Matcher time = TIME.matcher(line);
                    if (statisticsCallback != null && time.find()) {
                        double millis = (Long.parseLong(time.group(1)) * 3600 + Long.parseLong(time.group(2)) * 60
                                + Double.parseDouble(time.group(3))) * 1000;
                        // Only the time is set, unlike FFmpegKit's Statistics, which also report
                        // size, bitrate, speed and frame counts.
                        statisticsCallback.apply(new Statistics(millis));
                    }
                }
            }
            exit = process.waitFor();
            stdout.join();
        } catch (IOException e) {
            exit = 1;
            if (logCallback != null) {
                logCallback.apply(new Log(String.valueOf(e.getMessage())));
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            exit = 1;
        }
        returnCode = new ReturnCode(cancelled ? ReturnCode.CANCEL : exit);
    }

    void cancel() {
        cancelled = true;
        Process running = process;
        if (running != null) {
            running.destroy();
        }
    }

    private static void copy(Process process, StringBuilder into) {
        try (BufferedReader in = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
            String line;
            while ((line = in.readLine()) != null) {
                synchronized (into) {
                    into.append(line).append('\n');
                }
            }
        } catch (IOException ignored) {
            // the process ended
        }
    }
}
