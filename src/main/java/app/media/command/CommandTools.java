/*
 * Builds ffmpeg argument lists for trimming, speed change, rotation, cropping, scaling, reversing,
 * GIF export, and audio cutting, conversion, concatenation, mixing and waveform pictures, then
 * hands them to FFmpegCmd.exec together with an expected duration for progress. Each builder
 * appends its options in a fixed order and lets the optional contentValuesUpdater add more
 * arguments. It then ends with -y and the output path, and the codec depends on the output file's
 * extension. Some builders call exec on the caller's thread. Others submit a task to the shared
 * single-thread executor, where durations are looked up with getMediaDuration and tasks run one at
 * a time in submission order. Reversing a range chains SplitCallback and ReverseCallback:
 * segmentVideo cuts the range into files, each file is reversed in turn, and buildConcatCmd joins
 * the results in reverse order.
 */
package app.media.command;

import callback.CmdExecListener;
import kotlin.jvm.functions.Function1;
import kotlin.text.Charsets;
import kotlin.text.StringsKt;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.fenvaro.media.matrix.command.FFmpegCmd;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class CommandTools {
    /**
     * Shared instance that the static helpers and both callback classes call back into, for
     * example for formatTime and reverseFilesFrom.
     */
    public static final CommandTools INSTANCE = new CommandTools();
    /**
     * One worker thread for all submitted jobs. A task queued here waits until every task
     * submitted before it has returned.
     */
    public static final ExecutorService executor = Executors.newSingleThreadExecutor();

    /**
     * Handler on the main looper, returned by getMainHandler so callers can post work to the UI
     * thread.
     */
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public final Handler getMainHandler() {
        return mainHandler;
    }

    /**
     * Renders ms as HH:MM:SS with each part zero-padded to two digits, for example 3,723,000 ms
     * gives 01:02:03. The part below one second is dropped, so 999 ms gives 00:00:00. A negative
     * input also gives 00:00:00, because no part of it is above zero.
     */
    public final String formatTime(long ms) {
        if (ms == 0)
            return "00:00:00";
        StringBuilder sb = new StringBuilder();
        long msPerHour = 3600000;
        // Hours are not capped: 360,000,000 ms is 100 hours and prints as 100:00:00.
        long hours = ms / msPerHour;
        if (hours > 0) {
            if (hours < 10) {
                sb.append("0");
            }
            sb.append((int) hours);
            sb.append(":");
        } else {
            sb.append("00");
            sb.append(":");
        }
        long belowHourMs = ms % msPerHour;
        long msPerMinute = 60000;
        long minutes = belowHourMs / msPerMinute;
        if (minutes > 0) {
            if (minutes < 10) {
                sb.append("0");
            }
            sb.append((int) minutes);
            sb.append(":");
        } else {
            sb.append("00");
            sb.append(":");
        }
        // Whole seconds only. For example, 61,750 ms leaves 1,750 ms below the minute, which gives
        // 1 and prints as 01.
        long seconds = (belowHourMs % msPerMinute) / 1000;
        if (seconds > 0) {
            if (seconds < 10) {
                sb.append("0");
            }
            sb.append((int) seconds);
        } else {
            sb.append("00");
        }
        return sb.toString();
    }

    /**
     * Default-argument bridge. Each set bit in mask stands for one parameter position and puts in
     * that parameter's default. Bit 16 (fifth parameter) gives volume 1.0, bit 64 gives crf 0.0
     * and bit 128 gives no updater. Other bits leave the passed values as they are.
     */
    public static void cutVideo$default(CommandTools command, String videoInputPath, String videoOutputPath, long startMs, long endMs, float volume, CmdExecListener cmdExecListener, float crf, Function1 contentValuesUpdater, int mask, Object marker) {
        command.cutVideo(videoInputPath, videoOutputPath, startMs, endMs, (mask & 16) != 0 ? 1.0f : volume, cmdExecListener, (mask & 64) != 0 ? 0.0f : crf, (mask & 128) != 0 ? null : contentValuesUpdater);
    }

    /**
     * Trims [startMs, endMs] into videoOutputPath and re-encodes it. The job goes to the executor,
     * and the progress duration is endMs minus startMs.
     */
    public final void cutVideo(String videoInputPath, String videoOutputPath, long startMs, long endMs, float volume, CmdExecListener cmdExecListener, float crf, Function1 contentValuesUpdater) {
        List cmdList = new ArrayList();
        cmdList.add("ffmpeg");
        cmdList.add("-ss");
        // -ss comes before -i, so it seeks in the input and output timestamps start at zero. That
        // is why the following -to carries the length endMs minus startMs and not endMs.
        cmdList.add(formatTime(startMs));
        cmdList.add("-i");
        cmdList.add(videoInputPath);
        cmdList.add("-to");
        cmdList.add(formatTime(endMs - startMs));
        cmdList.add("-acodec");
        cmdList.add("aac");
        // The extension is the text after the last dot, lowercased, so "clip.AVI" selects the
        // mpeg4 branch. A path with no dot uses the whole path as its extension.
        String suffix = videoOutputPath.substring(videoOutputPath.lastIndexOf(".") + 1);
        String suffixLow = suffix.toLowerCase(Locale.ROOT);
        if ("avi".equals(suffixLow)) {
            cmdList.add("-vcodec");
            cmdList.add("mpeg4");
            cmdList.add("-qscale");
            cmdList.add("8.0");
        } else {
            cmdList.add("-vcodec");
            cmdList.add("libx264");
            cmdList.add("-preset");
            cmdList.add("ultrafast");
            // Maps crf from 0..1 onto x264's -crf scale (see addCrfArgs). The avi branch uses a
            // fixed -qscale instead.
            addCrfArgs(cmdList, crf);
        }
        cmdList.add("-af");
        cmdList.add("volume=" + volume);
        // The updater gets the list before -y and the output path are appended, so anything it
        // adds stays ahead of the output file.
        if (contentValuesUpdater != null)
            contentValuesUpdater.invoke(cmdList);
        cmdList.add("-y");
        cmdList.add(videoOutputPath);
        // The task captures cmdList, so the list must not be changed after this submit.
        executor.submit(() -> execCmdRange(endMs, startMs, cmdList, cmdExecListener));
    }

    /**
     * Reverses [startMs, endMs] in three stages. The range is split into short segment files, each
     * file is reversed, and the reversed pieces are then concatenated. SplitCallback drives the
     * second and third stages.
     */
    public final void reverseVideoRange(String videoInputPath, String videoOutputPath, long startMs, long endMs, float volume, CmdExecListener cmdExecListener, Function1 contentValuesUpdater) {
        long now = System.currentTimeMillis();
        // videoOutputPath must contain a '/'. The segment folder is named after the current time
        // in ms and is created beside the output, so two calls in different milliseconds get
        // separate folders.
        String parentDir = videoOutputPath.substring(0, videoOutputPath.lastIndexOf("/"));
        String segmentDir = parentDir + "/" + now;
        File dir = new File(segmentDir);
        if (!dir.exists() || !dir.isDirectory()) {
            dir.mkdirs();
        }
        // The user's listener is wrapped, so it only hears the final concat result or a forwarded
        // error or cancel.
        segmentVideoAsync(videoInputPath, segmentDir, startMs, endMs, volume, contentValuesUpdater, new SplitCallback(dir, cmdExecListener, segmentDir, videoOutputPath));
    }

    /**
     * Queues the segmenting job on the executor, and SplitCallback-style listeners get its result.
     */
    public final void segmentVideoAsync(String videoInputPath, String segmentDir, long startMs, long endMs, float volume, Function1 contentValuesUpdater, CmdExecListener cmdExecListener) {
        // segmentVideo takes the end time first, so endMs and startMs are swapped here on purpose.
        executor.submit(() -> segmentVideo(endMs, startMs, videoInputPath, volume, contentValuesUpdater, segmentDir, cmdExecListener));
    }

    /**
     * Same bridge pattern as cutVideo$default. Bit 32 sets volume to 1.0, bit 128 sets crf to 0.0
     * and bit 256 drops the updater.
     */
    public static void changeVideoSpeed$default(CommandTools command, String videoInputPath, String videoOutputPath, float speed, long startMs, long endMs, float volume, CmdExecListener cmdExecListener, float crf, Function1 contentValuesUpdater, int mask, Object marker) {
        command.changeVideoSpeed(videoInputPath, videoOutputPath, speed, startMs, endMs, (mask & 32) != 0 ? 1.0f : volume, cmdExecListener, (mask & 128) != 0 ? 0.0f : crf, (mask & 256) != 0 ? null : contentValuesUpdater);
    }

    /**
     * Trims [startMs, endMs] and plays it at speed times normal rate, so speed 2 halves the
     * length. speed must not be zero, because it divides the range.
     */
    public final void changeVideoSpeed(String videoInputPath, String videoOutputPath, float speed, long startMs, long endMs, float volume, CmdExecListener cmdExecListener, float crf, Function1 contentValuesUpdater) {
        List cmdList = new ArrayList();
        cmdList.add("ffmpeg");
        cmdList.add("-ss");
        cmdList.add(formatTime(startMs));

        cmdList.add("-i");
        cmdList.add(videoInputPath);
        cmdList.add("-to");
        // The output length is the range divided by speed. For example, 10,000 ms at speed 2.0
        // gives 5,000 ms, written as 00:00:05.
        cmdList.add(formatTime((long) ((endMs - startMs) / speed)));
        cmdList.add("-acodec");
        cmdList.add("aac");

        String suffix = videoOutputPath.substring(videoOutputPath.lastIndexOf(".") + 1);
        String suffixLow = suffix.toLowerCase(Locale.ROOT);
        if ("avi".equals(suffixLow)) {
            cmdList.add("-vcodec");
            cmdList.add("mpeg4");
            cmdList.add("-qscale");
            cmdList.add("8.0");
        } else {
            cmdList.add("-vcodec");
            cmdList.add("libx264");
            cmdList.add("-preset");
            cmdList.add("ultrafast");
            addCrfArgs(cmdList, crf);
        }

        cmdList.add("-filter_complex");
        // Video timestamps are scaled by 1/speed and audio is retimed by atempo at the same speed,
        // then volume is applied. With speed 2.0 and volume 1.0 this reads
        // "[0:v]setpts=0.5*PTS[v];[0:a]atempo=2.0,volume=1.0[a]".
        cmdList.add("[0:v]setpts=" + (1f / speed) + "*PTS[v];[0:a]atempo=" + speed + ",volume=" + volume + "[a]");
        // The filter outputs are labelled, so they must be mapped explicitly, or ffmpeg would not
        // use them as the output streams.
        cmdList.add("-map");
        cmdList.add("[v]");
        cmdList.add("-map");
        cmdList.add("[a]");
        if (contentValuesUpdater != null)
            contentValuesUpdater.invoke(cmdList);
        cmdList.add("-y");
        cmdList.add(videoOutputPath);
        // The progress duration uses the same scaled length as the -to value above.
        executor.submit(() -> execCmdScaledDuration(endMs, startMs, cmdList, speed, cmdExecListener));
    }

    /**
     * Converts the ms bounds to HH:MM:SS text and passes endMs minus startMs as the duration,
     * which also decides whether any trimming happens.
     */
    public final void extractAudio(String videoPath, String audioOutputPath, long startMs, long endMs, float volume, CmdExecListener cmdExecListener, Function1 contentValuesUpdater) {
        extractAudioTrack(videoPath, audioOutputPath, formatTime(startMs), formatTime(endMs), volume, endMs - startMs, cmdExecListener, contentValuesUpdater);

    }

    /**
     * Extracts the audio track (-vn drops video) into audioOutputPath, using the codec that
     * matches its extension. This one calls exec directly, not through the executor.
     */
    public final void extractAudioTrack(String videoPath, String audioOutputPath, String startTime, String endTime, float volume, long duration, CmdExecListener cmdExecListener, Function1 contentValuesUpdater) {
        String suffix = audioOutputPath.substring(audioOutputPath.lastIndexOf(".") + 1);
        String audioFormat = suffix.toLowerCase(Locale.ROOT);
        Log.i("CommandTools", "audioFormat = " + audioFormat);

        List cmdList = new ArrayList();
        cmdList.add("ffmpeg");
        cmdList.add("-i");
        cmdList.add(videoPath);
        cmdList.add("-vn");
        // With -ss and -to after -i, both are absolute times in the input. A duration of zero or
        // less skips trimming, so the whole track is converted.
        if (duration > 0) {
            cmdList.add("-ss");
            cmdList.add(startTime);
            cmdList.add("-to");
            cmdList.add(endTime);
        }

        // For an extension other than aac, mp3, ogg or wav, nothing runs and the listener, if any,
        // only gets onEnd.
        if (!addAudioCodec(audioFormat, cmdList)) {
            if (cmdExecListener != null)
                cmdExecListener.onEnd();
            return;
        }
        // Volume arguments are added only when the gain is not exactly 1.
        if (volume != 1) {
            cmdList.add("-filter:");
            cmdList.add("volume=" + volume);
        }
        if (contentValuesUpdater != null)
            contentValuesUpdater.invoke(cmdList);
        cmdList.add("-y");
        cmdList.add(audioOutputPath);
        // The duration given for progress is the trimmed length, which may be zero or negative
        // when no trim was requested.
        FFmpegCmd.INSTANCE.exec((String[]) cmdList.toArray(new String[cmdList.size()]), duration, cmdExecListener);
    }

    /**
     * Encodes a GIF at frameRate fps, scaled to width by height.
     */
    public final void convertToGif(String videoInputPath, String gifOutputPath, long startMs, long endMs, int width, int height, CmdExecListener cmdExecListener, int frameRate, Function1 contentValuesUpdater) {
        // -ss and -t come before -i, so -ss seeks in the input and -t limits how much is read.
        // Both are written as seconds, for example startMs 1,500 gives "1.5".
        List cmdList = new ArrayList();
        cmdList.add("ffmpeg");
        cmdList.add("-ss");
        cmdList.add(String.valueOf((float) startMs / 1000.0f));
        cmdList.add("-t");
        long duration = endMs - startMs;
        cmdList.add(String.valueOf((float) duration / 1000.0f));
        cmdList.add("-i");
        cmdList.add(videoInputPath);
        cmdList.add("-vf");
        // split sends the scaled frames to two branches. palettegen builds one palette from the
        // whole clip, and paletteuse maps the second copy onto it, all within a single ffmpeg run.
        cmdList.add("fps=" + frameRate + ",scale=" + width + ':' + height + ":flags=lanczos,split[s0][s1];[s0]palettegen[p];[s1][p]paletteuse");
        // -loop 0 tells the GIF muxer to repeat forever.
        cmdList.add("-loop");
        cmdList.add("0");
        if (contentValuesUpdater != null)
            contentValuesUpdater.invoke(cmdList);
        cmdList.add("-y");
        cmdList.add(gifOutputPath);
        FFmpegCmd.INSTANCE.exec((String[]) cmdList.toArray(new String[cmdList.size()]), duration, cmdExecListener);
    }

    /**
     * Removes any earlier list file in dir and makes sure its folder exists. Only the path is
     * returned, and the file is written later.
     */
    public final String concatListPath(String dir) {
        // The list name is fixed, so each call for the same dir deletes and later reuses the same
        // ff_concat.txt.
        String filePath = dir + File.separator + "ff_concat.txt";
        new File(filePath).delete();
        File file = new File(filePath);
        if (file.getParentFile() != null && !file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        return filePath;
    }

    /**
     * Writes one "file '<path>'" entry per list item for the concat demuxer, each quote in a path
     * escaped.
     */
    public final void writeConcatFile(List<String> paths, String listPath) {
        // Each item becomes one line ending in a newline once trimIndent has removed the
        // surrounding indentation and blank edges. Paths a and it's give "file 'a'\nfile
        // 'it'\''s'\n".
        String content = "";
        int size = paths.size();
        for (int i = 0; i < size; i++) {
            content += StringsKt.trimIndent("\n            file '" + paths.get(i).replace("'", "'\\''") + "'\n            \n            ");
        }
        try {
            File file = new File(listPath);
            // The file is recreated empty, so the seek to its length lands at offset 0 and the new
            // content replaces any old content.
            if (file.isFile() && file.exists()) {
                file.delete();
            }
            if (file.getParentFile() != null) {
                file.getParentFile().mkdirs();
            }
            file.createNewFile();
            // In "rwd" mode each write of file content is synced to the device before write
            // returns.
            RandomAccessFile stream = new RandomAccessFile(file, "rwd");
            stream.seek(file.length());
            byte[] bytes = content.getBytes(Charsets.UTF_8);
            stream.write(bytes);
            stream.close();
            Log.e("CommandTools", "concat path:" + listPath);
        } catch (Exception e) {
            Log.e("CommandTools", "Error on write File:" + e);
        }
    }


    /**
     * Appends -acodec for the given lowercased extension and returns true. For any other format it
     * returns false and leaves cmdList unchanged, and callers treat that as an unsupported output.
     */
    public final boolean addAudioCodec(String audioFormat, List cmdList) {
        switch (audioFormat) {
            case "aac":
                cmdList.add("-acodec");
                cmdList.add("aac");
                return true;
            case "mp3":
                cmdList.add("-acodec");
                cmdList.add("libmp3lame");
                return true;
            case "ogg":
                cmdList.add("-acodec");
                cmdList.add("libvorbis");
                return true;
            case "wav":
                cmdList.add("-acodec");
                cmdList.add("pcm_s16le");
                return true;
            default:
                break;
        }
        return false;
    }

    /**
     * Adds one -metadata pair for each non-null tag, so passing all nulls adds nothing.
     */
    public final void addMetadata(List cmdList, String title, String artist, String album) {
        if (title != null) {
            cmdList.add("-metadata");
            cmdList.add("title=" + title);
        }
        if (artist != null) {
            cmdList.add("-metadata");
            cmdList.add("artist=" + artist);
        }
        if (album != null) {
            cmdList.add("-metadata");
            cmdList.add("album=" + album);
        }
    }

    /**
     * Concatenates the inputs one after another into a single audio stream. The progress duration
     * is the sum of the input durations, looked up on the worker thread.
     */
    public final void concatAudio(List<String> audioList, String audioOutputPath, CmdExecListener cmdExecListener, Function1 contentValuesUpdater) {
        String suffix = audioOutputPath.substring(audioOutputPath.lastIndexOf(".") + 1);
        String audioFormat = suffix.toLowerCase(Locale.ROOT);
        Log.i("CommandTools", "audioFormat = " + audioFormat);
        List cmdList = new ArrayList();
        cmdList.add("ffmpeg");

        StringBuilder split = new StringBuilder();
        for (int i = 0; i < audioList.size(); i++) {
            cmdList.add("-i");
            cmdList.add(audioList.get(i));
            // For three inputs the filter text becomes "[0:0] [1:0] [2:0] concat=n=3:v=0:a=1 [a]",
            // where [i:0] is the first stream of input i.
            split.append("[" + i + ":0] ");
        }
        cmdList.add("-filter_complex");
        cmdList.add(split + "concat=n=" + audioList.size() + ":v=0:a=1 [a]");
        cmdList.add("-map");
        cmdList.add("[a]");
        // The codec check comes after the inputs are listed. On an unsupported extension nothing
        // is submitted and the listener only gets onEnd.
        if (!addAudioCodec(audioFormat, cmdList)) {
            if (cmdExecListener != null)
                cmdExecListener.onEnd();
            return;
        }
        if (contentValuesUpdater != null)
            contentValuesUpdater.invoke(cmdList);
        cmdList.add("-vn");
        cmdList.add("-y");
        cmdList.add(audioOutputPath);

        // execSummedDuration turns a total of zero or less into 0.
        executor.submit(() -> execSummedDuration(audioList, cmdList, cmdExecListener));
    }

    /**
     * Rejects an empty or reversed range (endMs not greater than startMs) with onEnd and a log
     * line. Otherwise it trims, fades and sets the volume in one run.
     */
    public final void audioEffect(String audioInputPath, String audioOutputPath, CmdExecListener cmdExecListener, long startMs, long endMs, float volume, float fadeIn, float fadeOut, Function1 contentValuesUpdater) {
        long duration = endMs - startMs;
        if (duration <= 0) {
            if (cmdExecListener != null) cmdExecListener.onEnd();
            Log.e("CommandTools", "audioCut failed: duration <= 0");
            return;
        }
        audioEffectInternal(audioInputPath, audioOutputPath, startMs, endMs, volume, fadeIn, fadeOut, duration, cmdExecListener, contentValuesUpdater);
    }

    /**
     * Builds and runs the audio effect command on the caller's thread. The -ss and -to after -i
     * are absolute times formatted from startMs and endMs.
     */
    public final void audioEffectInternal(String audioInputPath, String audioOutputPath, long startMs, long endMs, float volume, float fadeIn, float fadeOut, long duration, CmdExecListener cmdExecListener, Function1 contentValuesUpdater) {
        String suffix = audioOutputPath.substring(audioOutputPath.lastIndexOf(".") + 1);
        String audioFormat = suffix.toLowerCase(Locale.ROOT);
        List cmdList = new ArrayList();
        cmdList.add("ffmpeg");
        cmdList.add("-i");
        cmdList.add(audioInputPath);
        // A duration of zero or less skips trimming. audioEffect never passes such a duration, but
        // a direct call can.
        if (duration > 0) {
            cmdList.add("-ss");
            cmdList.add(formatTime(startMs));
            cmdList.add("-to");
            cmdList.add(formatTime(endMs));
        }
        if (!addAudioCodec(audioFormat, cmdList)) {
            if (cmdExecListener != null)
                cmdExecListener.onEnd();
            return;
        }
        // The -af chain is added only when there is a fade or a volume change. A volume entry is
        // always placed last, so it takes the trailing comma left by each afade entry.
        if (fadeIn > 0.0f || fadeOut > 0.0f || volume != 1.0f) {
            StringBuilder audioEffects = new StringBuilder();
            if (fadeIn > 0.0f) {
                // The fade-in start is startMs in whole seconds, from long division, so 10,500 ms
                // gives st=10.
                audioEffects.append("afade=t=in:st=" + (startMs / 1000) + ":d=" + fadeIn + ",");
            }
            if (fadeOut > 0.0f) {
                // The fade-out starts fadeOut seconds before the end in whole seconds. With endMs
                // 30,500 and fadeOut 2.0 this gives 30 - 2.0 = 28.0, written as "st=28.0:d=2.0".
                audioEffects.append("afade=t=out:st=" + ((endMs / 1000) - fadeOut) + ":d=" + fadeOut + ",");
            }

            // Both branches write the same text for a volume of 1, "volume=1.0".
            if (volume == 1.0f) {
                audioEffects.append("volume=1.0");
            } else {
                audioEffects.append("volume=" + volume);
            }
            cmdList.add("-af");
            cmdList.add(String.valueOf(audioEffects));
        }

        if (contentValuesUpdater != null)
            contentValuesUpdater.invoke(cmdList);
        cmdList.add("-vn");
        cmdList.add("-y");
        cmdList.add(audioOutputPath);
        // The progress duration is the trimmed length, endMs minus startMs.
        FFmpegCmd.INSTANCE.exec((String[]) cmdList.toArray(new String[cmdList.size()]), duration, cmdExecListener);
    }

    /**
     * Re-encodes the input into the format given by the output extension without trimming. The
     * progress duration is the input's media duration, with negatives clamped to 0.
     */
    public final void convertAudio(String audioInputPath, String audioOutputPath, CmdExecListener cmdExecListener, Function1 contentValuesUpdater) {
        String suffix = audioOutputPath.substring(audioOutputPath.lastIndexOf(".") + 1);
        String audioFormat = suffix.toLowerCase(Locale.ROOT);
        Log.i("CommandTools", "audioFormat = " + audioFormat);
        List cmdList = new ArrayList();
        cmdList.add("ffmpeg");
        cmdList.add("-i");
        cmdList.add(audioInputPath);

        if (!addAudioCodec(audioFormat, cmdList)) {
            if (cmdExecListener != null) cmdExecListener.onEnd();
            return;
        }

        if (contentValuesUpdater != null)
            contentValuesUpdater.invoke(cmdList);
        cmdList.add("-vn");
        cmdList.add("-y");
        cmdList.add(audioOutputPath);

        // audioConcat only runs the command. Despite its name, this call joins nothing.
        executor.submit(() -> audioConcat(audioInputPath, cmdList, cmdExecListener));
    }

    /**
     * Mixes all inputs into one track. With duration=longest the result lasts as long as the
     * longest input, and the progress duration is the largest input duration.
     */
    public final void mixAudio(List<String> audioList, String audioOutputPath, CmdExecListener cmdExecListener, Function1 contentValuesUpdater) {
        String suffix = audioOutputPath.substring(audioOutputPath.lastIndexOf(".") + 1);
        String audioFormat = suffix.toLowerCase(Locale.ROOT);
        Log.i("CommandTools", "audioFormat = " + audioFormat);
        List cmdList = new ArrayList();
        cmdList.add("ffmpeg");
        for (int i = 0; i < audioList.size(); i++) {
            cmdList.add("-i");
            cmdList.add(audioList.get(i));
        }
        cmdList.add("-filter_complex");
        // The input count must match the number of -i entries above, because amix reads that many
        // inputs.
        cmdList.add("amix=inputs=" + audioList.size() + ":duration=longest");
        if (!addAudioCodec(audioFormat, cmdList)) {
            if (cmdExecListener != null) cmdExecListener.onEnd();
            return;
        }

        if (contentValuesUpdater != null)
            contentValuesUpdater.invoke(cmdList);
        cmdList.add("-vn");
        cmdList.add("-y");
        cmdList.add(audioOutputPath);
        // Input durations are queried on the worker thread, not on the caller's.
        executor.submit(() -> execMaxDuration(audioList, cmdList, cmdExecListener));
    }

    /**
     * Bridge defaults: bit 16 gives width 1920, bit 32 gives height 640, bit 64 gives color
     * "#FFFFFF", bit 128 gives sample rate 8000 and bit 256 drops the updater. gain has no default
     * here.
     */
    public static void generateWaveform$default(CommandTools command, String audioInputPath, String picOutputPath, CmdExecListener cmdExecListener, String gain, int width, int height, String color, int sampleRate, Function1 contentValuesUpdater, int mask, Object marker) {
        command.generateWaveform(audioInputPath, picOutputPath, cmdExecListener, gain, (mask & 16) != 0 ? 1920 : width, (mask & 32) != 0 ? 640 : height, (mask & 64) != 0 ? "#FFFFFF" : color, (mask & 128) != 0 ? 8000 : sampleRate, (mask & 256) != 0 ? null : contentValuesUpdater);
    }

    /**
     * Draws the audio waveform as a single image of width by height into picOutputPath.
     */
    public final void generateWaveform(String audioInputPath, String picOutputPath, CmdExecListener cmdExecListener, String gain, int width, int height, String color, int sampleRate, Function1 contentValuesUpdater) {
        List cmdList = new ArrayList();
        cmdList.add("ffmpeg");
        cmdList.add("-i");
        cmdList.add(audioInputPath);
        cmdList.add("-filter_complex");
        // The audio is compressed with compand, using the given gain, and downmixed to mono at
        // sampleRate before showwavespic draws the image. For example, the defaults give
        // "showwavespic=s=1920x640:colors=#FFFFFF".
        cmdList.add("compand=gain=" + gain + ",aformat=channel_layouts=mono:sample_rates=" + sampleRate + ",showwavespic=s=" + width + "x" + height + ":colors=" + color);
        cmdList.add("-vn");
        if (contentValuesUpdater != null)
            contentValuesUpdater.invoke(cmdList);
        cmdList.add("-y");
        cmdList.add(picOutputPath);
        // The progress duration is the input's media duration, read on the worker thread.
        executor.submit(() -> runAudioCmd(audioInputPath, cmdList, cmdExecListener));
    }

    /**
     * Bridge defaults: bit 128 gives volume 1.0, bit 512 gives crf 0.0 and bit 1024 drops the
     * updater.
     */
    public static void rotateVideo$default(CommandTools command, String videoInputPath, String videoOutputPath, boolean hFlip, boolean vFlip, int rotation, long startMs, long endMs, float volume, CmdExecListener cmdExecListener, float crf, Function1 contentValuesUpdater, int mask, Object marker) {
        command.rotateVideo(videoInputPath, videoOutputPath, hFlip, vFlip, rotation, startMs, endMs, (mask & 128) != 0 ? 1.0f : volume, cmdExecListener, (mask & 512) != 0 ? 0.0f : crf, (mask & 1024) != 0 ? null : contentValuesUpdater);
    }

    /**
     * Trims [startMs, endMs] with an input seek (see cutVideo) and then flips and/or rotates the
     * picture.
     */
    public final void rotateVideo(String videoInputPath, String videoOutputPath, boolean hFlip, boolean vFlip, int rotation, long startMs, long endMs, float volume, CmdExecListener cmdExecListener, float crf, Function1 contentValuesUpdater) {
        List cmdList = new ArrayList();
        cmdList.add("ffmpeg");
        cmdList.add("-ss");
        cmdList.add(formatTime(startMs));
        cmdList.add("-i");
        cmdList.add(videoInputPath);
        cmdList.add("-to");
        cmdList.add(formatTime(endMs - startMs));
        StringBuilder filters = new StringBuilder();
        // Flips come first and each ends with a comma for the rotation that may follow. hFlip with
        // rotation 90 gives "hflip,transpose=1".
        if (hFlip) {
            filters.append("hflip,");
        }
        if (vFlip) {
            filters.append("vflip,");
        }
        // transpose=1 turns 90 degrees clockwise and transpose=2 turns 90 degrees
        // counterclockwise. 270 is done as one counterclockwise turn and 180 as two. Any other
        // rotation value adds no transpose.
        if (rotation == 90) {
            filters.append("transpose=1");
        } else if (rotation == 180) {
            filters.append("transpose=2,transpose=2");
        } else if (rotation == 270) {
            filters.append("transpose=2");
        } else if ((hFlip || vFlip) && filters.length() > 0) {
            // no rotation follows, so drop the trailing comma
            filters.deleteCharAt(StringsKt.getLastIndex(filters));
        }
        if (rotation > 0 || hFlip || vFlip) {
            cmdList.add("-vf");
            cmdList.add(filters.toString());
        }
        cmdList.add("-af");
        cmdList.add("volume=" + volume);
        cmdList.add("-acodec");
        cmdList.add("aac");
        String suffix = videoOutputPath.substring(videoOutputPath.lastIndexOf(".") + 1);
        String suffixLow = suffix.toLowerCase(Locale.ROOT);
        if ("avi".equals(suffixLow)) {
            cmdList.add("-vcodec");
            cmdList.add("mpeg4");
            cmdList.add("-qscale");
            cmdList.add("8.0");
        } else {
            cmdList.add("-vcodec");
            cmdList.add("libx264");
            cmdList.add("-preset");
            cmdList.add("ultrafast");
            addCrfArgs(cmdList, crf);
        }
        if (contentValuesUpdater != null)
            contentValuesUpdater.invoke(cmdList);
        cmdList.add("-y");
        cmdList.add(videoOutputPath);
        // runVideoCmd reports progress against the whole input file's duration, not the trimmed
        // range.
        executor.submit(() -> runVideoCmd(videoInputPath, cmdList, cmdExecListener));
    }

    /**
     * Bridge defaults: bit 1024 drops the updater and bit 2048 gives crf 0.0.
     */
    public static void cropVideoRange$default(CommandTools command, String videoInputPath, String videoOutputPath, long startMs, long endMs, float volume, int width, int height, int x, int y, CmdExecListener cmdExecListener, Function1 contentValuesUpdater, float crf, int mask, Object marker) {
        command.cropVideoRange(videoInputPath, videoOutputPath, startMs, endMs, volume, width, height, x, y, cmdExecListener, (mask & 1024) != 0 ? null : contentValuesUpdater, (mask & 2048) != 0 ? 0.0f : crf);
    }

    /**
     * Passes absolute start and end times as text, with endMs minus startMs as the progress
     * duration.
     */
    public final void cropVideoRange(String videoInputPath, String videoOutputPath, long startMs, long endMs, float volume, int width, int height, int x, int y, CmdExecListener cmdExecListener, Function1 contentValuesUpdater, float crf) {
        cropVideo(videoInputPath, videoOutputPath, formatTime(startMs), formatTime(endMs), volume, width, height, x, y, endMs - startMs, cmdExecListener, contentValuesUpdater, crf);
    }

    /**
     * Cuts a width:height rectangle at x:y from the trimmed range. startTime and endTime are passed
     * as absolute start and end times.
     */
    public final void cropVideo(String videoInputPath, String videoOutputPath, String startTime, String endTime, float volume, int width, int height, int x, int y, long duration, CmdExecListener cmdExecListener, Function1 contentValuesUpdater, float crf) {
        // Runs on the caller's thread. The -ss and -to here are output options, so ffmpeg decodes
        // from the start of the input up to startTime.
        List cmdList = new ArrayList();
        cmdList.add("ffmpeg");
        cmdList.add("-i");
        cmdList.add(videoInputPath);
        cmdList.add("-ss");
        cmdList.add(startTime);
        cmdList.add("-to");
        cmdList.add(endTime);
        cmdList.add("-acodec");
        cmdList.add("aac");
        String videoOutputFormat = videoOutputPath.substring(videoOutputPath.lastIndexOf(".") + 1);
        String format = videoOutputFormat.toLowerCase(Locale.ROOT);
        if ("avi".equals(format)) {
            cmdList.add("-vcodec");
            cmdList.add("mpeg4");
            cmdList.add("-qscale");
            cmdList.add("8.0");
        } else {
            cmdList.add("-vcodec");
            cmdList.add("libx264");
            cmdList.add("-preset");
            cmdList.add("ultrafast");
            addCrfArgs(cmdList, crf);
        }
        cmdList.add("-vf");
        // The crop filter takes width:height:x:y with x:y as the top-left corner. For example,
        // 640, 360, 0, 60 gives "crop=640:360:0:60".
        cmdList.add("crop=" + width + ":" + height + ':' + x + ':' + y);
        cmdList.add("-af");
        cmdList.add("volume=" + volume);
        if (contentValuesUpdater != null)
            contentValuesUpdater.invoke(cmdList);
        cmdList.add("-y");
        cmdList.add(videoOutputPath);
        FFmpegCmd.INSTANCE.exec((String[]) cmdList.toArray(new String[cmdList.size()]), duration, cmdExecListener);
    }

    /**
     * Bridge defaults: bit 256 drops the updater and bit 512 gives crf 0.0.
     */
    public static void fitVideo$default(CommandTools command, String videoInputPath, String videoOutputPath, long startMs, long endMs, float volume, int width, int height, CmdExecListener cmdExecListener, Function1 contentValuesUpdater, float crf, int mask, Object marker) {
        command.fitVideo(videoInputPath, videoOutputPath, startMs, endMs, volume, width, height, cmdExecListener, (mask & 256) != 0 ? null : contentValuesUpdater, (mask & 512) != 0 ? 0.0f : crf);
    }

    /**
     * Converts the range to text times and passes endMs minus startMs as the duration that
     * fitVideoInternal uses for its -to and its progress.
     */
    public final void fitVideo(String videoInputPath, String videoOutputPath, long startMs, long endMs, float volume, int width, int height, CmdExecListener cmdExecListener, Function1 contentValuesUpdater, float crf) {
        fitVideoInternal(videoInputPath, videoOutputPath, formatTime(startMs), formatTime(endMs), volume, width, height, endMs - startMs, cmdExecListener, contentValuesUpdater, crf);
    }

    /**
     * Trims with an input seek to startTime. The -to comes from duration, so the output ends
     * duration ms after startTime.
     */
    public final void fitVideoInternal(String videoInputPath, String videoOutputPath, String startTime, String endTime, float volume, int width, int height, long duration, CmdExecListener cmdExecListener, Function1 contentValuesUpdater, float crf) {
        List cmdList = new ArrayList();
        cmdList.add("ffmpeg");
        cmdList.add("-ss");
        cmdList.add(startTime);
        cmdList.add("-i");
        cmdList.add(videoInputPath);
        cmdList.add("-to");
        cmdList.add(formatTime(duration));
        cmdList.add("-acodec");
        cmdList.add("aac");
        String videoOutputFormat = videoOutputPath.substring(videoOutputPath.lastIndexOf(".") + 1);
        String videoOutputFormatLow = videoOutputFormat.toLowerCase(Locale.ROOT);
        if ("avi".equals(videoOutputFormatLow)) {
            cmdList.add("-vcodec");
            cmdList.add("mpeg4");
            cmdList.add("-qscale");
            cmdList.add("8.0");
        } else {
            cmdList.add("-vcodec");
            cmdList.add("libx264");
            cmdList.add("-preset");
            cmdList.add("ultrafast");
            addCrfArgs(cmdList, crf);
        }
        cmdList.add("-vf");
        // The picture is scaled down to fit inside width by height while keeping its aspect ratio,
        // then padded to exactly that size and centred. A 1920x1080 source in 1080x1080 becomes
        // 1080x608 with 236 rows of padding above and below.
        cmdList.add("scale=" + width + ":" + height + ":force_original_aspect_ratio=decrease,pad=" + width + ":" + height + ":(ow-iw)/2:(oh-ih)/2");
        cmdList.add("-af");
        cmdList.add("volume=" + volume);
        if (contentValuesUpdater != null)
            contentValuesUpdater.invoke(cmdList);
        cmdList.add("-y");
        cmdList.add(videoOutputPath);
        FFmpegCmd.INSTANCE.exec((String[]) cmdList.toArray(new String[cmdList.size()]), duration, cmdExecListener);
    }

    /**
     * Re-encodes the whole input played backwards. reverse and areverse buffer the entire input
     * before output, and reverseVideoRange only hands this method the short segments made by
     * segmentVideo.
     */
    public final void reverseVideo(String videoInputPath, String outputPath, CmdExecListener cmdExecListener) {
        List cmdList = new ArrayList();
        cmdList.add("ffmpeg");
        cmdList.add("-i");
        cmdList.add(videoInputPath);
        cmdList.add("-acodec");
        cmdList.add("aac");
        cmdList.add("-vcodec");
        cmdList.add("libx264");
        cmdList.add("-preset");
        cmdList.add("ultrafast");
        cmdList.add("-vf");
        cmdList.add("reverse");
        cmdList.add("-af");
        cmdList.add("areverse");
        cmdList.add("-y");
        cmdList.add(outputPath);

        // The progress duration is the input's media duration, looked up on the worker thread.
        executor.submit(() -> runVideoCmdSync(videoInputPath, cmdList, cmdExecListener));
    }

    /**
     * Starts the reverse of one file, files[index]. An index at or past the end, which includes an
     * empty array, ends the chain with onEnd.
     */
    public final void reverseFilesFrom(File[] files, int index, List resultDirs, CmdExecListener cmdExecListener) {
        // Steps through the array by recursion through callbacks. ReverseCallback.onComplete calls
        // back here with index + 1, so at most one reverse is queued at a time.
        if (index >= files.length) {
            if (cmdExecListener != null) cmdExecListener.onEnd();
            return;
        }
        File file = files[index];

        // Each output goes next to its source as reverse_<index>.mp4, so indexes keep the names apart.
        String outputPath = file.getParent() + "/reverse_" + index + ".mp4";
        String path = file.getPath();

        // ReverseCallback continues the chain with the same listener. The listener's onEnd fires
        // only after the last file, from the check above.
        reverseVideo(path, outputPath, new ReverseCallback(resultDirs, outputPath, file, cmdExecListener, files, index));

    }

    /**
     * Queued behind earlier tasks on the single worker, so the cancel is issued only after every
     * task submitted before it has returned.
     */
    public final void cancelAll(CmdExecListener cmdExecListener) {
        executor.submit(() -> cancelCmd(cmdExecListener));
    }

    /**
     * Reads the input's media duration on the worker, then runs the command with it as the
     * progress total.
     */
    public static final void runVideoCmd(String videoInputPath, List cmdList, CmdExecListener cmdExecListener) {
        long duration = FFmpegCmd.INSTANCE.getMediaDuration(videoInputPath);
        FFmpegCmd.INSTANCE.exec((String[]) cmdList.toArray(new String[cmdList.size()]), duration, cmdExecListener);
    }

    /**
     * Same steps as runVideoCmd: the duration is looked up, then exec runs with it.
     */
    public static final void runVideoCmdSync(String videoInputPath, List cmdList, CmdExecListener cmdExecListener) {
        long duration = FFmpegCmd.INSTANCE.getMediaDuration(videoInputPath);
        FFmpegCmd.INSTANCE.exec((String[]) cmdList.toArray(new String[cmdList.size()]), duration, cmdExecListener);
    }

    /**
     * endMs comes before startMs. Cuts the range into numbered files 000.mp4, 001.mp4 and so
     * on in segmentDir.
     */
    public static final void segmentVideo(long endMs, long startMs, String videoInputPath, float volume, Function1 contentValuesUpdater, String segmentDir, CmdExecListener cmdExecListener) {
        // The range length drives both the segment length below and the progress duration given to
        // exec.
        long durationMs = endMs - startMs;
        // Whole seconds, e.g. 21,900 ms gives 21.
        int durationSeconds = (int) (((float) durationMs) / 1000.0f);
        // For example, 21 s gives 21 % 5 = 1 and then 21 % 6 = 3, so the segment length is 6.
        // Ranges of 5 s or less keep 5. The loop always stops, because once segmentTime goes past
        // durationSeconds the remainder is durationSeconds itself, which is more than 5.
        int segmentTime = 5;
        if (durationSeconds > 5) {
            // grow the segment length until the last segment keeps at least 3 seconds
            while (durationSeconds % segmentTime < 3) {
                segmentTime++;
            }
        }

        List cmdList = new ArrayList();
        cmdList.add("ffmpeg");
        cmdList.add("-ss");
        cmdList.add(INSTANCE.formatTime(startMs));
        cmdList.add("-i");
        cmdList.add(videoInputPath);
        cmdList.add("-to");
        cmdList.add(INSTANCE.formatTime(durationMs));
        cmdList.add("-f");
        cmdList.add("segment");
        cmdList.add("-segment_time");
        cmdList.add(String.valueOf(segmentTime));
        // A keyframe at least every 9 frames, with scene-cut keyframes turned off, makes the
        // encoder's keyframe layout predictable.
        cmdList.add("-g");
        cmdList.add("9");

        cmdList.add("-sc_threshold");
        cmdList.add("0");

        // Forces a keyframe at each multiple of segmentTime seconds. The segment muxer can only
        // cut at keyframes, so each file starts where a segment boundary is due.
        String expr = "expr:gte(t,n_forced*" + segmentTime + ")";
        cmdList.add("-force_key_frames");
        cmdList.add(expr);

        cmdList.add("-af");
        cmdList.add("volume=" + volume);
        cmdList.add("-acodec");
        cmdList.add("aac");
        cmdList.add("-vcodec");
        cmdList.add("libx264");
        cmdList.add("-preset");
        cmdList.add("ultrafast");
        if (contentValuesUpdater != null)
            contentValuesUpdater.invoke(cmdList);
        cmdList.add("-y");
        // %03d numbers the files 000.mp4, 001.mp4 and so on. SplitCallback relies on this zero
        // padding when it sorts them by name.
        cmdList.add(segmentDir + "/%03d.mp4");
        FFmpegCmd.INSTANCE.exec((String[]) cmdList.toArray(new String[cmdList.size()]), durationMs, cmdExecListener);
    }

    /**
     * Looks up the input's duration on the worker and clamps anything below zero to 0 before
     * running the command.
     */
    public static final void audioConcat(String audioInputPath, List cmdList, CmdExecListener cmdExecListener) {

        long duration = FFmpegCmd.INSTANCE.getMediaDuration(audioInputPath);
        Log.i("CommandTools", "audioConcat: itemDur = " + duration);
        FFmpegCmd.INSTANCE.exec((String[]) cmdList.toArray(new String[cmdList.size()]), duration <= 0 ? 0 : duration, cmdExecListener);
    }

    /**
     * Same flow as runVideoCmd, with the duration taken from the audio input.
     */
    public static final void runAudioCmd(String audioInputPath, List cmdList, CmdExecListener cmdExecListener) {
        long duration = FFmpegCmd.INSTANCE.getMediaDuration(audioInputPath);
        FFmpegCmd.INSTANCE.exec((String[]) cmdList.toArray(new String[cmdList.size()]), duration, cmdExecListener);
    }

    /**
     * Adds up the media duration of every listed file for the progress total. For example, inputs
     * of 4,000 and 6,000 give 10,000, and a total of zero or less becomes 0.
     */
    public static final void execSummedDuration(List audioList, List cmdList, CmdExecListener cmdExecListener) {
        long total = 0L;
        Iterator it = audioList.iterator();
        while (it.hasNext()) {
            total += FFmpegCmd.INSTANCE.getMediaDuration((String) it.next());
        }
        FFmpegCmd.INSTANCE.exec((String[]) cmdList.toArray(new String[cmdList.size()]), total > 0 ? total : 0, cmdExecListener);
    }

    /**
     * The progress duration is endMs minus startMs. Note the end-first parameter order.
     */
    public static final void execCmdWithDuration(long endMs, long startMs, List cmdList, CmdExecListener cmdExecListener) {
        FFmpegCmd.INSTANCE.exec((String[]) cmdList.toArray(new String[cmdList.size()]), endMs - startMs, cmdExecListener);
    }

    /**
     * Same as execCmdWithDuration: end first, and the range length as the duration.
     */
    public static final void execCmdRange(long endMs, long startMs, List cmdList, CmdExecListener cmdExecListener) {
        FFmpegCmd.INSTANCE.exec((String[]) cmdList.toArray(new String[cmdList.size()]), endMs - startMs, cmdExecListener);
    }

    /**
     * The range is divided by speed, truncated to a long. For example, 9,000 ms at speed 4 gives
     * 2,250.
     */
    public static final void execCmdScaledDuration(long endMs, long startMs, List cmdList, float speed, CmdExecListener cmdExecListener) {
        FFmpegCmd.INSTANCE.exec((String[]) cmdList.toArray(new String[cmdList.size()]), (long) ((endMs - startMs) / speed), cmdExecListener);
    }

    /**
     * Uses the longest input duration as the progress total, to match amix's duration=longest. If
     * no input has a duration above zero, the total is 0.
     */
    public static final void execMaxDuration(List audioList, List cmdList, CmdExecListener cmdExecListener) {
        long max = 0L;
        Iterator it = audioList.iterator();
        while (it.hasNext()) {
            long dur = FFmpegCmd.INSTANCE.getMediaDuration((String) it.next());
            if (dur > max) {
                max = dur;
            }
        }
        FFmpegCmd.INSTANCE.exec((String[]) cmdList.toArray(new String[cmdList.size()]), max > 0 ? max : 0, cmdExecListener);
    }

    /**
     * Runs on the executor worker, as submitted by cancelAll.
     */
    public static final void cancelCmd(CmdExecListener cmdExecListener) {
        FFmpegCmd.INSTANCE.cancel(cmdExecListener);
    }

    /**
     * Stops the running command's results from reaching cmdExecListener.
     */
    public static final void removeListener(CmdExecListener cmdExecListener) {
        // Called directly on the caller's thread, not through the executor, so it is not queued
        // behind running jobs.
        FFmpegCmd.removeListener(cmdExecListener);
    }

    /**
     * Maps value linearly from 0..1 onto crf 23..51. 0 gives "23.0", 0.5 gives "37.0" and 1 gives
     * "51.0", and values outside 0..1 extend the line past those bounds.
     */
    public final void addCrfArgs(List cmdList, float value) {
        float crf = 23 + (value * (51 - 23));
        cmdList.add("-crf");
        cmdList.add(String.valueOf(crf));
    }

    /**
     * Writes the concat list file into dir and returns the command array without running it. The
     * caller chooses how to execute it and with which duration.
     */
    public final String[] buildConcatCmd(String dir, List<String> paths, String videoOutputPath) {
        String listPath = concatListPath(dir);
        writeConcatFile(paths, listPath);
        List cmdList = new ArrayList();
        cmdList.add("ffmpeg");
        cmdList.add("-f");
        cmdList.add("concat");
        // -safe 0 lets the concat demuxer accept absolute paths in the list file.
        cmdList.add("-safe");
        cmdList.add("0");
        cmdList.add("-i");
        cmdList.add(listPath);
        String suffix = videoOutputPath.substring(videoOutputPath.lastIndexOf(".") + 1);
        String videoOutputFormat = suffix.toLowerCase(Locale.ROOT);
        if ("avi".equals(videoOutputFormat)) {
            cmdList.add("-vcodec");
            cmdList.add("mpeg4");
            cmdList.add("-qscale");
            cmdList.add("8.0");
        } else {
            // Unlike the other libx264 builders, no -crf is added here, so the encoder's default
            // quality applies.
            cmdList.add("-vcodec");
            cmdList.add("libx264");
            cmdList.add("-preset");
            cmdList.add("ultrafast");
        }
        cmdList.add("-acodec");
        cmdList.add("aac");
        // Asks the encoder to use 5 threads.
        cmdList.add("-threads");
        cmdList.add("5");
        cmdList.add("-y");
        cmdList.add(videoOutputPath);
        return (String[]) cmdList.toArray(new String[cmdList.size()]);
    }

    public final void scaleVideo(String videoInputPath, String videoOutputPath, float crf, int width, int height, long startMs, long endMs, float volume, CmdExecListener cmdExecListener, Function1 contentValuesUpdater) {
        List cmdList = new ArrayList();
        cmdList.add("ffmpeg");
        cmdList.add("-ss");
        cmdList.add(formatTime(startMs));
        cmdList.add("-i");
        cmdList.add(videoInputPath);
        cmdList.add("-to");
        cmdList.add(formatTime(endMs - startMs));
        cmdList.add("-acodec");
        cmdList.add("aac");
        String videoOutputFormat = videoOutputPath.substring(videoOutputPath.lastIndexOf(".") + 1);
        String videoOutputFormatLow = videoOutputFormat.toLowerCase(Locale.ROOT);
        if ("avi".equals(videoOutputFormatLow)) {
            cmdList.add("-vcodec");
            cmdList.add("mpeg4");
            cmdList.add("-qscale");
            cmdList.add("8.0");
        } else {
            cmdList.add("-vcodec");
            cmdList.add("libx264");
            cmdList.add("-preset");
            cmdList.add("ultrafast");
            addCrfArgs(cmdList, crf);
        }
        cmdList.add("-af");
        cmdList.add("volume=" + volume);
        cmdList.add("-vf");
        cmdList.add("scale=" + width + ":" + height + ":force_original_aspect_ratio=decrease,pad=ceil(" + width + "/2)*2:ceil(" + height + "/2)*2:(ow-iw)/2:(oh-ih)/2");
        if (contentValuesUpdater != null)
            contentValuesUpdater.invoke(cmdList);
        cmdList.add("-y");
        cmdList.add(videoOutputPath);
        executor.submit(() -> execCmdWithDuration(endMs, startMs, cmdList, cmdExecListener));
    }


    /**
     * After the range is split into segments in dir, reverses them one by one; at the end of that
     * chain (onEnd) joins the reversed pieces in reverse order into outPath.
     */
    static final class SplitCallback implements CmdExecListener {
        /**
         * dir and dirPath name the same segment folder, as a File for listing and as a String for
         * buildConcatCmd. listener is the caller's listener, and outPath is the final output.
         */
        private final File dir;
        private final CmdExecListener listener;
        private final String dirPath;
        private final String outPath;
        /**
         * Collects the path of each reversed segment in segment order. It is filled by
         * ReverseCallback and read in onEnd.
         */
        private final List<String> resultDirs = new ArrayList<>();

        SplitCallback(File dir, CmdExecListener listener, String dirPath, String outPath) {
            this.dir = dir;
            this.listener = listener;
            this.dirPath = dirPath;
            this.outPath = outPath;
        }

        @Override
        public void onProgress(float progress) {
        }

        /**
         * When segmenting completes, the chain starts at index 0 with this object as its listener,
         * so the chain's closing onEnd comes back here.
         */
        @Override
        public void onComplete() {
            // The list is taken before any reverse_<n>.mp4 exists, so only the numbered segment
            // files are picked up.
            File[] files = dir.listFiles((d, name) -> name.endsWith(".mp4"));
            // listFiles returns null when the folder cannot be read. The empty array then makes
            // reverseFilesFrom call onEnd at once, which reports an error because no result was
            // recorded.
            if (files == null) {
                files = new File[0];
            }
            // File ordering compares paths, and the zero-padded names sort in time order: 000,
            // 001, 002.
            Arrays.sort(files);
            INSTANCE.reverseFilesFrom(files, 0, resultDirs, this);
        }

        @Override
        public void onError() {
            if (listener != null) listener.onError();
        }

        @Override
        public void onCancel() {
            if (listener != null) listener.onCancel();
        }

        /**
         * Reached when the reverse chain runs past its last file. An empty result list, from no
         * segments or a break in the chain, is reported to the caller as an error.
         */
        @Override
        public void onEnd() {
            if (resultDirs.isEmpty()) {
                onError();
                return;
            }
            // Reversing the order of the already-reversed segments reverses the whole range. For
            // segments 0, 1 and 2 the list becomes reverse_2, reverse_1, reverse_0.
            List<String> reversed = new ArrayList<>(resultDirs);
            Collections.reverse(reversed);
            // The list file ff_concat.txt is written into the segment folder.
            List cmdList = Arrays.asList(INSTANCE.buildConcatCmd(dirPath, reversed, outPath));
            // The progress total is the sum of the reversed files' durations, and the caller's
            // listener gets the concat's callbacks.
            executor.submit(() -> execSummedDuration(reversed, cmdList, listener));
        }
    }

    /**
     * Reverse of one segment, files[index]: records its output, drops the segment and starts the next.
     */
    static final class ReverseCallback implements CmdExecListener {
        /**
         * Captures one step of the chain: the shared result list, this step's output and source
         * files, the full file array and the index of this step.
         */
        private final List resultDirs;
        private final String outputPath;
        private final File file;
        private final CmdExecListener listener;
        private final File[] files;
        private final int index;

        ReverseCallback(List resultDirs, String outputPath, File file, CmdExecListener listener, File[] files, int index) {
            this.resultDirs = resultDirs;
            this.outputPath = outputPath;
            this.file = file;
            this.listener = listener;
            this.files = files;
            this.index = index;
        }

        @Override
        public void onProgress(float progress) {
        }

        /**
         * Records the output before the next step starts, so resultDirs stays in segment order.
         * The source segment is deleted once its reversed copy exists.
         */
        @Override
        public void onComplete() {
            resultDirs.add(outputPath);
            file.delete();
            INSTANCE.reverseFilesFrom(files, index + 1, resultDirs, listener);
        }

        /**
         * An error or cancel is forwarded and the next file is not started, so the chain stops
         * here.
         */
        @Override
        public void onError() {
            if (listener != null) listener.onError();
        }

        @Override
        public void onCancel() {
            if (listener != null) listener.onCancel();
        }

        /**
         * Left empty, because the chain moves on from onComplete and a second step here would
         * start the next file twice.
         */
        @Override
        public void onEnd() {
        }
    }
}
