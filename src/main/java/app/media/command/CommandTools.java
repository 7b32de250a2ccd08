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

/**
 * Builds ffmpeg argument lists for the media edits. Each list starts with "ffmpeg", and the output
 * path is always added last, right after -y. Some jobs go onto the shared executor. Others call
 * FFmpegCmd.exec on the caller's thread.
 */
public final class CommandTools {
    public static final CommandTools INSTANCE = new CommandTools();
    /**
     * With one worker thread, submitted jobs run one at a time in submission order, so a later job
     * never starts while an earlier one is still running.
     */
    public static final ExecutorService executor = Executors.newSingleThreadExecutor();

    /**
     * Bound to the main looper, so anything posted through it runs on the UI thread.
     */
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public final Handler getMainHandler() {
        return mainHandler;
    }

    /**
     * Turns milliseconds into "HH:MM:SS" and drops any part below a second, e.g. 3,725,000 ms
     * gives "01:02:05". Zero returns "00:00:00" straight away. Hours of 100 or more print with
     * three or more digits.
     */
    public final String formatTime(long j) {
        if (j == 0)
            return "00:00:00".toString();
        StringBuilder sb = new StringBuilder();
        long j2 = 3600000;
        long j3 = j / j2;
        if (j3 > 0) {
            if (j3 < 10) {
                sb.append("0");
            }
            sb.append((int) j3);
            sb.append(":".toString());
        } else {
            sb.append("00".toString());
            sb.append(":".toString());
        }
        long j4 = j % j2;
        long j5 = 60000;
        long j6 = j4 / j5;
        if (j6 > 0) {
            if (j6 < 10) {
                sb.append("0");
            }
            sb.append((int) j6);
            sb.append(":".toString());
        } else {
            sb.append("00".toString());
            sb.append(":".toString());
        }
        long j7 = (j4 % j5) / 1000;
        if (j7 > 0) {
            if (j7 < 10) {
                sb.append("0");
            }
            sb.append((int) j7);
        } else {
            sb.append("00".toString());
        }
        return sb.toString();
    }

    /**
     * Each set bit in mask replaces one argument with its default: bit 16 gives volume 1.0, bit 64
     * gives crf 0 (CRF 23 after addCrfArgs), and bit 128 gives no updater.
     */
    public static void cutVideo$default(CommandTools command, String videoInputPath, String videoOutputPath, long startMs, long endMs, float volume, CmdExecListener cmdExecListener, float crf, Function1 contentValuesUpdater, int mask, Object obj) {
        command.cutVideo(videoInputPath, videoOutputPath, startMs, endMs, (mask & 16) != 0 ? 1.0f : volume, cmdExecListener, (mask & 64) != 0 ? 0.0f : crf, (mask & 128) != 0 ? null : contentValuesUpdater);
    }

    /**
     * Trims [startMs, endMs] and re-encodes it. The job is queued on the executor and runs later.
     */
    public final void cutVideo(String videoInputPath, String videoOutputPath, long startMs, long endMs, float volume, CmdExecListener cmdExecListener, float crf, Function1 contentValuesUpdater) {
        List cmdList = new ArrayList();
        cmdList.add("ffmpeg");
        // -ss is placed before -i, so it seeks the input. Output timestamps then start at zero,
        // which is why -to below takes the clip length and not endMs.
        cmdList.add("-ss");
        cmdList.add(formatTime(startMs));
        cmdList.add("-i");
        cmdList.add(videoInputPath);
        cmdList.add("-to");
        // Gets the length, e.g. start 10,000 and end 25,000 give "00:00:15".
        cmdList.add(formatTime(endMs - startMs));
        cmdList.add("-acodec");
        cmdList.add("aac");
        String suffix = videoOutputPath.substring(videoOutputPath.lastIndexOf(".") + 1);
        // Locale.ROOT keeps the lower-casing independent of the device language, so "AVI" always
        // matches "avi".
        String suffixLow = suffix.toLowerCase(Locale.ROOT);
        // An .avi output gets mpeg4 with a fixed quantizer and no CRF. Any other extension gets
        // libx264 with the ultrafast preset and a CRF from crf.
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
        cmdList.add("-af");
        cmdList.add("volume=" + volume);
        // The updater runs while the list still lacks -y and the output path, so both stay at the
        // end of the command.
        if (contentValuesUpdater != null)
            contentValuesUpdater.invoke(cmdList);
        cmdList.add("-y");
        cmdList.add(videoOutputPath);
        // execCmdRange takes end before start, and the duration it passes to exec is endMs -
        // startMs.
        executor.submit(() -> execCmdRange(endMs, startMs, cmdList, cmdExecListener));
    }

    /**
     * Segments go into a new folder named with the current time in milliseconds. Two calls within
     * the same millisecond would share that folder. The mkdirs result is not checked.
     */
    public final void splitVideo(String videoInputPath, String videoOutputPath, long startMs, long endMs, float volume, CmdExecListener cmdExecListener, Function1 listener) {
        long v = System.currentTimeMillis();
        String output = videoOutputPath.substring(0, videoOutputPath.lastIndexOf("/"));
        String format = output + "/" + v;
        File dir = new File(format);
        if (!dir.exists() || !dir.isDirectory()) {
            dir.mkdirs();
        }
        segmentVideoAsync(videoInputPath, format, startMs, endMs, volume, listener, new SplitCallback(dir, cmdExecListener, format, videoOutputPath));
    }

    public final void segmentVideoAsync(String str, String str2, long j, long j2, float f, Function1 contentValuesUpdater, CmdExecListener cmdExecListener) {
        // segmentVideo takes the end time first, so j2 (end) and j (start) are swapped here on
        // purpose.
        executor.submit(() -> segmentVideo(j2, j, str, f, contentValuesUpdater, str2, cmdExecListener));
    }

    public static void changeVideoSpeed$default(CommandTools command, String videoInputPath, String videoOutputPath, float speed, long startMs, long endMs, float volume, CmdExecListener cmdExecListener, float crf, Function1 contentValuesUpdater, int mask, Object obj) {
        command.changeVideoSpeed(videoInputPath, videoOutputPath, speed, startMs, endMs, (mask & 32) != 0 ? 1.0f : volume, cmdExecListener, (mask & 128) != 0 ? 0.0f : crf, (mask & 256) != 0 ? null : contentValuesUpdater);
    }

    /**
     * Trims the range and changes playback speed. Video and audio both go through the filter
     * graph, and only its outputs are mapped.
     */
    public final void changeVideoSpeed(String videoInputPath, String videoOutputPath, float speed, long startMs, long endMs, float volume, CmdExecListener cmdExecListener, float crf, Function1 contentValuesUpdater) {
        List cmdList = new ArrayList();
        cmdList.add("ffmpeg");
        cmdList.add("-ss");
        cmdList.add(formatTime(startMs));

        cmdList.add("-i");
        cmdList.add(videoInputPath);
        cmdList.add("-to");
        // The output length is scaled by speed, e.g. 20,000 ms at 2.0 gives "00:00:10". A speed of
        // zero makes this float division infinite, and the long cast then gives Long.MAX_VALUE.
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
        // Video timestamps are scaled by 1/speed, and audio uses atempo at the same speed, so both
        // stay in step. For speed 2.0 this gives "setpts=0.5*PTS" and "atempo=2.0".
        cmdList.add("[0:v]setpts=" + (1f / speed) + "*PTS[v];[0:a]atempo=" + speed + ",volume=" + volume + "[a]");
        cmdList.add("-map");
        cmdList.add("[v]");
        cmdList.add("-map");
        cmdList.add("[a]");
        if (contentValuesUpdater != null)
            contentValuesUpdater.invoke(cmdList);
        cmdList.add("-y");
        cmdList.add(videoOutputPath);
        // exec receives the same scaled duration that was put into -to.
        executor.submit(() -> execCmdScaledDuration(endMs, startMs, cmdList, speed, cmdExecListener));
    }

    /**
     * Here -ss and -to come after -i, so they are output options and -to is the absolute end time,
     * not a length.
     */
    public final void extractAudio(String videoPath, String audioOutputPath, long startMs, long endMs, float volume, CmdExecListener cmdExecListener, Function1 contentValuesUpdater) {
        extractAudioTrack(videoPath, audioOutputPath, formatTime(startMs), formatTime(endMs), volume, endMs - startMs, cmdExecListener, contentValuesUpdater);

    }

    public final void extractAudioTrack(String str, String str2, String str3, String str4, float f, long j, CmdExecListener cmdExecListener, Function1 contentValuesUpdater) {
        String format = str2.substring(str2.lastIndexOf(".") + 1);
        String audioFormat = format.toLowerCase(Locale.ROOT);
        Log.i("CommandTools", "audioFormat = " + audioFormat);

        List cmdList = new ArrayList();
        cmdList.add("ffmpeg");
        cmdList.add("-i");
        cmdList.add(str);
        cmdList.add("-vn");
        // A non-positive length skips trimming, so the whole track is extracted.
        if (j > 0) {
            cmdList.add("-ss");
            cmdList.add(str3);
            cmdList.add("-to");
            cmdList.add(str4);
        }

        // An unsupported extension adds nothing to the command. The listener still gets onEnd, and
        // no ffmpeg command runs.
        if (!addAudioCodec(audioFormat, cmdList)) {
            if (cmdExecListener != null)
                cmdExecListener.onEnd();
            return;
        }
        if (f != 1) {
            cmdList.add("-filter:");
            cmdList.add("volume=" + f);
        }
        if (contentValuesUpdater != null)
            contentValuesUpdater.invoke(cmdList);
        cmdList.add("-y");
        cmdList.add(str2);
        // Runs on the calling thread, not the executor, so it is not ordered with queued jobs.
        FFmpegCmd.INSTANCE.exec((String[]) cmdList.toArray(new String[cmdList.size()]), j, cmdExecListener);
    }

    /**
     * Encodes a GIF at i3 fps, scaled to i by i2.
     */
    public final void convertToGif(String str, String str2, long j, long j2, int i, int i2, CmdExecListener cmdExecListener, int i3, Function1 contentValuesUpdater) {
        formatTime(j);
        List cmdList = new ArrayList();
        cmdList.add("ffmpeg");
        cmdList.add("-ss");
        // Seek and length are given in decimal seconds, e.g. 1,500 ms becomes "1.5".
        cmdList.add(String.valueOf((float) j / 1000.0f));
        cmdList.add("-t");
        long j3 = j2 - j;
        cmdList.add(String.valueOf((float) j3 / 1000.0f));
        cmdList.add("-i");
        cmdList.add(str);
        cmdList.add("-vf");
        // The stream is split so palettegen can build a palette from one copy while paletteuse
        // applies it to the other. This gives better colours than the fixed GIF palette.
        cmdList.add("fps=" + i3 + ",scale=" + i + ':' + i2 + ":flags=lanczos,split[s0][s1];[s0]palettegen[p];[s1][p]paletteuse");
        // A loop value of 0 makes the GIF repeat without end.
        cmdList.add("-loop");
        cmdList.add("0");
        if (contentValuesUpdater != null)
            contentValuesUpdater.invoke(cmdList);
        cmdList.add("-y");
        cmdList.add(str2);
        FFmpegCmd.INSTANCE.exec((String[]) cmdList.toArray(new String[cmdList.size()]), j3, cmdExecListener);
    }

    /**
     * Removes any earlier list file in str and makes sure its folder exists. Only the path is
     * returned, and the file is written later.
     */
    public final String concatListPath(String str) {
        String filePath = str + File.separator + "ff_concat.txt";
        new File(filePath).delete();
        File f = new File(filePath);
        if (f.getParentFile() != null && !f.getParentFile().exists()) {
            f.getParentFile().mkdirs();
        }
        return filePath;
    }

    /**
     * Writes one "file '<path>'" entry per list item for the concat demuxer, each quote in a path
     * escaped.
     */
    public final void writeConcatFile(List<String> list, String str) {
        String content = "";
        int size = list.size();
        for (int i = 0; i < size; i++) {
            content += StringsKt.trimIndent("\n            file '" + list.get(i).replace("'", "'\\''") + "'\n            \n            ");
        }
        try {
            File file = new File(str);
            // The file is deleted and recreated, so it is empty and the seek to its length lands
            // at 0. The new content replaces the old.
            if (file.isFile() && file.exists()) {
                file.delete();
            }
            if (file.getParentFile() != null) {
                file.getParentFile().mkdirs();
            }
            file.createNewFile();
            // "rwd" mode writes the content through to storage as it is written.
            RandomAccessFile stream = new RandomAccessFile(file, "rwd");
            stream.seek(file.length());
            byte[] bytes = content.getBytes(Charsets.UTF_8);
            stream.write(bytes);
            stream.close();
            Log.e("CommandTools", "concat path:" + str);
        } catch (Exception e) {
            Log.e("CommandTools", "Error on write File:" + e);
        }
    }


    /**
     * Maps an extension to an audio encoder and returns false for anything other than aac, mp3,
     * ogg or wav. It matches exactly, so callers pass lower-case text.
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
     * A null tag is left out. The others are added in the order title, artist, album.
     */
    public final void addMetadata(List cmdList, String str, String str2, String str3) {
        if (str != null) {
            cmdList.add("-metadata");
            cmdList.add("title=" + str);
        }
        if (str2 != null) {
            cmdList.add("-metadata");
            cmdList.add("artist=" + str2);
        }
        if (str3 != null) {
            cmdList.add("-metadata");
            cmdList.add("album=" + str3);
        }
    }

    /**
     * Joins the audio files end to end, in list order.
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
            // With two inputs the filter becomes "[0:0] [1:0] concat=n=2:v=0:a=1 [a]". It uses the
            // first stream of each input and produces audio only.
            split.append("[" + i + ":0] ");
        }
        cmdList.add("-filter_complex");
        cmdList.add(((Object) split) + "concat=n=" + audioList.size() + ":v=0:a=1 [a]");
        cmdList.add("-map");
        cmdList.add("[a]");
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

        // Durations are probed on the executor thread. Their sum goes to exec, clamped to 0 when
        // negative.
        executor.submit(() -> execSummedDuration(audioList, cmdList, cmdExecListener));
    }

    /**
     * A zero or negative range ends at once, with onEnd and a log entry, and nothing runs.
     */
    public final void audioEffect(String audioInputPath, String audioOutputPath, CmdExecListener cmdExecListener, long startMs, long endMs, float volume, float fadeIn, float fadeOut, Function1 contentValuesUpdater) {
        long j = endMs - startMs;
        if (j <= 0) {
            if (cmdExecListener != null) cmdExecListener.onEnd();
            Log.e("CommandTools", "audioCut failed: duration <= 0");
            return;
        }
        audioEffectInternal(audioInputPath, audioOutputPath, startMs, endMs, volume, fadeIn, fadeOut, j, cmdExecListener, contentValuesUpdater);
    }

    /**
     * -ss and -to follow -i here, so -to is the absolute end time.
     */
    public final void audioEffectInternal(String str, String str2, long j, long j2, float f, float f2, float f3, long j3, CmdExecListener cmdExecListener, Function1 contentValuesUpdater) {
        String suffix = str2.substring(str2.lastIndexOf(".") + 1);
        String audioFormat = suffix.toLowerCase(Locale.ROOT);
        List cmdList = new ArrayList();
        cmdList.add("ffmpeg");
        cmdList.add("-i");
        cmdList.add(str);
        if (j3 > 0) {
            cmdList.add("-ss");
            cmdList.add(formatTime(j));
            cmdList.add("-to");
            cmdList.add(formatTime(j2));
        }
        if (!addAudioCodec(audioFormat, cmdList)) {
            if (cmdExecListener != null)
                cmdExecListener.onEnd();
            return;
        }
        if (f2 > 0.0f || f3 > 0.0f || f != 1.0f) {
            StringBuilder audioEffects = new StringBuilder();
            if (f2 > 0.0f) {
                // Fade times are in seconds. The fade-in start uses whole seconds, e.g. start
                // 2,500 and end 30,000 with fades of 1.5 and 2 give
                // "afade=t=in:st=2:d=1.5,afade=t=out:st=28.0:d=2.0,volume=1.0".
                audioEffects.append("afade=t=in:st=" + (j / 1000) + ":d=" + f2 + ",");
            }
            if (f3 > 0.0f) {
                audioEffects.append("afade=t=out:st=" + ((j2 / 1000) - f3) + ":d=" + f3 + ",");
            }

            // The volume term always ends the chain, so the fade terms' trailing commas never end
            // the filter string.
            if (f == 1.0f) {
                audioEffects.append("volume=1.0");
            } else {
                audioEffects.append("volume=" + f);
            }
            cmdList.add("-af");
            cmdList.add(String.valueOf(audioEffects));
        }

        if (contentValuesUpdater != null)
            contentValuesUpdater.invoke(cmdList);
        cmdList.add("-vn");
        cmdList.add("-y");
        cmdList.add(str2);
        FFmpegCmd.INSTANCE.exec((String[]) cmdList.toArray(new String[cmdList.size()]), j3, cmdExecListener);
    }

    /**
     * Re-encodes to the format named by the output extension. exec gets the input's probed
     * duration, clamped to 0.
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

        executor.submit(() -> audioConcat(audioInputPath, cmdList, cmdExecListener));
    }

    /**
     * Mixes all inputs into one track that lasts as long as the longest input.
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
        // Because of duration=longest, exec gets the largest probed duration, not the sum.
        executor.submit(() -> execMaxDuration(audioList, cmdList, cmdExecListener));
    }

    /**
     * Defaults are 1920x640, colour "#FFFFFF" and 8,000 Hz, chosen by mask bits 16, 32, 64 and
     * 128. Bit 256 drops the updater.
     */
    public static void generateWaveform$default(CommandTools command, String audioInputPath, String picOutputPath, CmdExecListener cmdExecListener, String gain, int width, int height, String color, int sampleRate, Function1 contentValuesUpdater, int mask, Object obj) {
        command.generateWaveform(audioInputPath, picOutputPath, cmdExecListener, gain, (mask & 16) != 0 ? 1920 : width, (mask & 32) != 0 ? 640 : height, (mask & 64) != 0 ? "#FFFFFF" : color, (mask & 128) != 0 ? 8000 : sampleRate, (mask & 256) != 0 ? null : contentValuesUpdater);
    }

    public final void generateWaveform(String audioInputPath, String picOutputPath, CmdExecListener cmdExecListener, String gain, int width, int height, String color, int sampleRate, Function1 contentValuesUpdater) {
        List cmdList = new ArrayList();
        cmdList.add("ffmpeg");
        cmdList.add("-i");
        cmdList.add(audioInputPath);
        cmdList.add("-filter_complex");
        // The audio is first mixed down to mono at sampleRate, so a single waveform is drawn. gain
        // and color are inserted as given.
        cmdList.add("compand=gain=" + gain + ",aformat=channel_layouts=mono:sample_rates=" + sampleRate + ",showwavespic=s=" + width + "x" + height + ":colors=" + color);
        cmdList.add("-vn");
        if (contentValuesUpdater != null)
            contentValuesUpdater.invoke(cmdList);
        cmdList.add("-y");
        cmdList.add(picOutputPath);
        executor.submit(() -> runAudioCmd(audioInputPath, cmdList, cmdExecListener));
    }

    public static void rotateVideo$default(CommandTools command, String videoInputPath, String videoOutputPath, boolean hFlip, boolean vFlip, int rotation, long startMs, long endMs, float volume, CmdExecListener cmdExecListener, float crf, Function1 contentValuesUpdater, int mask, Object obj) {
        command.rotateVideo(videoInputPath, videoOutputPath, hFlip, vFlip, rotation, startMs, endMs, (mask & 128) != 0 ? 1.0f : volume, cmdExecListener, (mask & 512) != 0 ? 0.0f : crf, (mask & 1024) != 0 ? null : contentValuesUpdater);
    }

    /**
     * Flips are applied before the rotation, e.g. hFlip with 90 gives "hflip,transpose=1".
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
        if (hFlip) {
            filters.append("hflip,");
        }
        if (vFlip) {
            filters.append("vflip,");
        }
        // transpose=1 turns 90° clockwise and transpose=2 turns 90° anticlockwise, so two of them
        // make 180°.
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
        // -vf is added only when there is a flip or a positive rotation.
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
        // exec gets the probed length of the whole input file, not endMs - startMs.
        executor.submit(() -> runVideoCmd(videoInputPath, cmdList, cmdExecListener));
    }

    /**
     * Bit 1024 drops the updater, and bit 2048 sets the CRF scale to 0.
     */
    public static void cutVideoRange(CommandTools command, String str, String str2, long j, long j2, float f, int i, int i2, int i3, int i4, CmdExecListener cmdExecListener, Function1 contentValuesUpdater, float f2, int i5, Object obj) {
        Function1 contentValuesUpdater2 = (i5 & 1024) != 0 ? null : contentValuesUpdater;
        command.cropVideoRange(str, str2, j, j2, f, i, i2, i3, i4, cmdExecListener, contentValuesUpdater2, (i5 & 2048) != 0 ? 0.0f : f2);
    }

    public final void cropVideoRange(String videoInputPath, String videoOutputPath, long j, long j2, float volume, int i, int i2, int i3, int i4, CmdExecListener cmdExecListener, Function1 contentValuesUpdater, float f) {
        cropVideo(videoInputPath, videoOutputPath, formatTime(j), formatTime(j2), volume, i, i2, i3, i4, j2 - j, cmdExecListener, contentValuesUpdater, f);
    }

    /**
     * Cuts a w:h rectangle at x:y (i, i2, i3, i4) from the trimmed range. str and str2 are passed
     * as absolute start and end times.
     */
    public final void cropVideo(String videoInputPath, String videoOutputPath, String str, String str2, float f, int i, int i2, int i3, int i4, long j, CmdExecListener cmdExecListener, Function1 contentValuesUpdater, float f2) {
        List cmdList = new ArrayList();
        cmdList.add("ffmpeg");
        cmdList.add("-i");
        cmdList.add(videoInputPath);
        // With -ss after -i, the seek happens on the output side, and -to marks the absolute end.
        cmdList.add("-ss");
        cmdList.add(str);
        cmdList.add("-to");
        cmdList.add(str2);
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
            addCrfArgs(cmdList, f2);
        }
        cmdList.add("-vf");
        cmdList.add("crop=" + i + ":" + i2 + ':' + i3 + ':' + i4);
        cmdList.add("-af");
        cmdList.add("volume=" + f);
        if (contentValuesUpdater != null)
            contentValuesUpdater.invoke(cmdList);
        cmdList.add("-y");
        cmdList.add(videoOutputPath);
        FFmpegCmd.INSTANCE.exec((String[]) cmdList.toArray(new String[cmdList.size()]), j, cmdExecListener);
    }

    public static void fitVideo$default(CommandTools command, String videoInputPath, String videoOutputPath, long startMs, long endMs, float volume, int width, int height, CmdExecListener cmdExecListener, Function1 contentValuesUpdater, float crf, int mask, Object obj) {
        command.fitVideo(videoInputPath, videoOutputPath, startMs, endMs, volume, width, height, cmdExecListener, (mask & 256) != 0 ? null : contentValuesUpdater, (mask & 512) != 0 ? 0.0f : crf);
    }

    public final void fitVideo(String videoInputPath, String videoOutputPath, long startMs, long endMs, float volume, int width, int height, CmdExecListener cmdExecListener, Function1 contentValuesUpdater, float crf) {
        fitVideoInternal(videoInputPath, videoOutputPath, formatTime(startMs), formatTime(endMs), volume, width, height, endMs - startMs, cmdExecListener, contentValuesUpdater, crf);
    }

    /**
     * -ss sits before -i, so -to is given the length as formatted by duration.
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
        // Scales the video to fit inside width x height without distortion, then centres it with
        // padding. For example, 1920x1080 into 960x960 gives 960x540 with 210 px above and below.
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
     * The reverse and areverse filters hold the whole input in memory before output starts, so
     * short inputs keep memory use down.
     */
    public final void reverseVideo(String str, String outputPath, CmdExecListener cmdExecListener) {
        List cmdList = new ArrayList();
        cmdList.add("ffmpeg");
        cmdList.add("-i");
        cmdList.add(str);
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

        executor.submit(() -> runVideoCmdSync(str, cmdList, cmdExecListener));
    }

    /**
     * Starts the reverse of one file, files[i]. An index at or past the end, which includes an
     * empty array, ends the chain with onEnd.
     */
    public final void reverseFilesFrom(File[] files, int i, List resultDirs, CmdExecListener cmdExecListener) {
        if (i >= files.length) {
            if (cmdExecListener != null) cmdExecListener.onEnd();
            return;
        }
        File file = files[i];

        // Each output goes next to its source as reverse_<i>.mp4, so indexes keep the names apart.
        String outputPath = file.getParent() + "/reverse_" + i + ".mp4";
        String path = file.getPath();

        reverseVideo(path, outputPath, new ReverseCallback(resultDirs, outputPath, file, cmdExecListener, files, i));

    }

    public static final String[] access$buildConcatCmd(CommandTools command, String str, List list, String videoOutputPath) {
        return command.buildConcatCmd(str, list, videoOutputPath);
    }

    public static final void access$reverseFilesFrom(CommandTools command, File[] files, int i, List resultDirs, CmdExecListener cmdExecListener) {
        command.reverseFilesFrom(files, i, resultDirs, cmdExecListener);
    }

    /**
     * Queued behind any jobs already on the executor, so it runs only after they have finished.
     */
    public final void cancelAll(CmdExecListener cmdExecListener) {
        executor.submit(() -> cancelCmd(cmdExecListener));
    }

    public static final void runVideoCmd(String videoInputPath, List cmdList, CmdExecListener cmdExecListener) {
        long duration = FFmpegCmd.INSTANCE.getMediaDuration(videoInputPath);
        FFmpegCmd.INSTANCE.exec((String[]) cmdList.toArray(new String[cmdList.size()]), duration, cmdExecListener);
    }

    public static final void runVideoCmdSync(String videoInputPath, List cmdList, CmdExecListener cmdExecListener) {
        long duration = FFmpegCmd.INSTANCE.getMediaDuration(videoInputPath);
        FFmpegCmd.INSTANCE.exec((String[]) cmdList.toArray(new String[cmdList.size()]), duration, cmdExecListener);
    }

    /**
     * j is the end and j2 is the start. Cuts the range into numbered files 000.mp4, 001.mp4 and so
     * on in segmentDir.
     */
    public static final void segmentVideo(long j, long j2, String videoInputPath, float f, Function1 contentValuesUpdater, String segmentDir, CmdExecListener cmdExecListener) {
        long j3 = j - j2;
        // Despite the name, this is whole seconds, e.g. 21,900 ms gives 21.
        int segmentTimeMs = (int) (((float) j3) / 1000.0f);
        // For example, 21 s gives 21 % 5 = 1 and then 21 % 6 = 3, so the segment length is 6.
        // Ranges of 5 s or less keep 5. The loop always stops, because once segmentTime goes past
        // segmentTimeMs the remainder is segmentTimeMs itself, which is more than 5.
        int segmentTime = 5;
        if (segmentTimeMs > 5) {
            // grow the segment length until the last segment keeps at least 3 seconds
            while (segmentTimeMs % segmentTime < 3) {
                segmentTime++;
            }
        }

        List cmdList = new ArrayList();
        cmdList.add("ffmpeg");
        cmdList.add("-ss");
        cmdList.add(INSTANCE.formatTime(j2));
        cmdList.add("-i");
        cmdList.add(videoInputPath);
        cmdList.add("-to");
        cmdList.add(INSTANCE.formatTime(j3));
        cmdList.add("-f");
        cmdList.add("segment");
        cmdList.add("-segment_time");
        cmdList.add(String.valueOf(segmentTime));
        // The segment muxer can only cut on keyframes. The small GOP, no scene-cut keyframes and
        // keyframes forced at every segmentTime seconds make the cuts fall on the intended
        // boundaries.
        cmdList.add("-g");
        cmdList.add("9");

        cmdList.add("-sc_threshold");
        cmdList.add("0");

        String expr = "expr:gte(t,n_forced*" + segmentTime + ")";
        cmdList.add("-force_key_frames");
        cmdList.add(expr);

        cmdList.add("-af");
        cmdList.add("volume=" + f);
        cmdList.add("-acodec");
        cmdList.add("aac");
        cmdList.add("-vcodec");
        cmdList.add("libx264");
        cmdList.add("-preset");
        cmdList.add("ultrafast");
        if (contentValuesUpdater != null)
            contentValuesUpdater.invoke(cmdList);
        cmdList.add("-y");
        cmdList.add(segmentDir + "/%03d.mp4");
        FFmpegCmd.INSTANCE.exec((String[]) cmdList.toArray(new String[cmdList.size()]), j3, cmdExecListener);
    }

    /**
     * Only the single input's duration is used, and a negative value is clamped to 0.
     */
    public static final void audioConcat(String audioInputPath, List cmdList, CmdExecListener cmdExecListener) {

        long duration = FFmpegCmd.INSTANCE.getMediaDuration(audioInputPath);
        Log.i("CommandTools", "audioConcat: itemDur = " + duration);
        FFmpegCmd.INSTANCE.exec((String[]) cmdList.toArray(new String[cmdList.size()]), duration <= 0 ? 0 : duration, cmdExecListener);
    }

    public static final void runAudioCmd(String audioInputPath, List cmdList, CmdExecListener cmdExecListener) {
        long duration = FFmpegCmd.INSTANCE.getMediaDuration(audioInputPath);
        FFmpegCmd.INSTANCE.exec((String[]) cmdList.toArray(new String[cmdList.size()]), duration, cmdExecListener);
    }

    /**
     * Negative probe results are added in as well. Only a total that is not positive is replaced
     * by 0.
     */
    public static final void execSummedDuration(List audioList, List cmdList, CmdExecListener cmdExecListener) {
        long j = 0L;
        Iterator it = audioList.iterator();
        while (it.hasNext()) {
            j += FFmpegCmd.INSTANCE.getMediaDuration((String) it.next());
        }
        FFmpegCmd.INSTANCE.exec((String[]) cmdList.toArray(new String[cmdList.size()]), j > 0 ? j : 0, cmdExecListener);
    }

    public static final void execCmdWithDuration(long endMs, long startMs, List cmdList, CmdExecListener cmdExecListener) {
        FFmpegCmd.INSTANCE.exec((String[]) cmdList.toArray(new String[cmdList.size()]), endMs - startMs, cmdExecListener);
    }

    public static final void execCmdRange(long endMs, long startMs, List cmdList, CmdExecListener cmdExecListener) {
        FFmpegCmd.INSTANCE.exec((String[]) cmdList.toArray(new String[cmdList.size()]), endMs - startMs, cmdExecListener);
    }

    /**
     * Same scaling as the -to value in changeVideoSpeed, so the two durations agree.
     */
    public static final void execCmdScaledDuration(long endMs, long startMs, List cmdList, float speed, CmdExecListener cmdExecListener) {
        FFmpegCmd.INSTANCE.exec((String[]) cmdList.toArray(new String[cmdList.size()]), (long) ((endMs - startMs) / speed), cmdExecListener);
    }

    /**
     * Starts from 0, so if every probe is zero or negative, exec gets 0.
     */
    public static final void execMaxDuration(List audioList, List cmdList, CmdExecListener cmdExecListener) {
        long j = 0L;
        Iterator it = audioList.iterator();
        while (it.hasNext()) {
            long dur = FFmpegCmd.INSTANCE.getMediaDuration((String) it.next());
            if (dur > j) {
                j = dur;
            }
        }
        FFmpegCmd.INSTANCE.exec((String[]) cmdList.toArray(new String[cmdList.size()]), j > 0 ? j : 0, cmdExecListener);
    }

    public static final void cancelCmd(CmdExecListener cmdExecListener) {
        FFmpegCmd.INSTANCE.cancel(cmdExecListener);
    }

    /**
     * Stops the running command's results from reaching cmdExecListener.
     */
    public static final void removeListener(CmdExecListener cmdExecListener) {
        FFmpegCmd.removeListener(cmdExecListener);
    }

    /**
     * Maps value linearly onto the CRF range 23 to 51, e.g. 0.5 gives "37.0". Values outside 0 to
     * 1 fall outside that range.
     */
    public final void addCrfArgs(List cmdList, float value) {
        float crf = 23 + (value * (51 - 23));
        cmdList.add("-crf");
        cmdList.add(String.valueOf(crf));
    }

    /**
     * Writes the list file before building the command, so the file named by -i already exists
     * when the command runs.
     */
    public final String[] buildConcatCmd(String str, List<String> list, String videoOutputPath) {
        String listPath = concatListPath(str);
        writeConcatFile(list, listPath);
        List cmdList = new ArrayList();
        cmdList.add("ffmpeg");
        cmdList.add("-f");
        cmdList.add("concat");
        // "-safe 0" lets the concat demuxer accept absolute paths in the list.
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
            cmdList.add("-vcodec");
            cmdList.add("libx264");
            cmdList.add("-preset");
            cmdList.add("ultrafast");
        }
        cmdList.add("-acodec");
        cmdList.add("aac");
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
        private final File dir;
        private final CmdExecListener listener;
        private final String dirPath;
        private final String outPath;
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

        @Override
        public void onComplete() {
            File[] files = dir.listFiles((d, name) -> name.endsWith(".mp4"));
            if (files == null) {
                files = new File[0];
            }
            Arrays.sort(files);
            access$reverseFilesFrom(INSTANCE, files, 0, resultDirs, this);
        }

        @Override
        public void onError() {
            if (listener != null) listener.onError();
        }

        @Override
        public void onCancel() {
            if (listener != null) listener.onCancel();
        }

        @Override
        public void onEnd() {
            if (resultDirs.isEmpty()) {
                onError();
                return;
            }
            List<String> reversed = new ArrayList<>(resultDirs);
            Collections.reverse(reversed);
            List cmdList = Arrays.asList(access$buildConcatCmd(INSTANCE, dirPath, reversed, outPath));
            executor.submit(() -> execSummedDuration(reversed, cmdList, listener));
        }
    }

    /**
     * Reverse of one segment, files[i]: records its output, drops the segment and starts the next.
     */
    static final class ReverseCallback implements CmdExecListener {
        private final List resultDirs;
        private final String outputPath;
        private final File file;
        private final CmdExecListener listener;
        private final File[] files;
        private final int i;

        ReverseCallback(List resultDirs, String outputPath, File file, CmdExecListener listener, File[] files, int i) {
            this.resultDirs = resultDirs;
            this.outputPath = outputPath;
            this.file = file;
            this.listener = listener;
            this.files = files;
            this.i = i;
        }

        @Override
        public void onProgress(float progress) {
        }

        @Override
        public void onComplete() {
            resultDirs.add(outputPath);
            file.delete();
            access$reverseFilesFrom(INSTANCE, files, i + 1, resultDirs, listener);
        }

        @Override
        public void onError() {
            if (listener != null) listener.onError();
        }

        @Override
        public void onCancel() {
            if (listener != null) listener.onCancel();
        }

        @Override
        public void onEnd() {
        }
    }
}
