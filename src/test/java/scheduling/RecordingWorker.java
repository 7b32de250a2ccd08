package scheduling;

import android.content.Context;

import androidx.work.Worker;
import androidx.work.WorkerParameters;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/** A worker for the tests that records which work ids ran. */
public class RecordingWorker extends Worker {
    static final Set<String> ran = ConcurrentHashMap.newKeySet();

    public RecordingWorker(Context context, WorkerParameters params) {
        super(context, params);
    }

    @Override
    public Result doWork() {
        ran.add(getId().toString());
        return Result.success();
    }
}
