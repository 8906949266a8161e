/*
 * Abstract ContextWorker whose execute calls getResult; subclasses put their request in getResult.
 */
package unnamed;

import android.content.Context;

import com.sysato.service.types.GameType;

/**
 * A request to the server run as a ContextWorker on ThreadPools: execute runs getResult.
 */
public abstract class UserInfoTask extends ContextWorker {
    public UserInfoTask(Context context) {
        super(context);
    }

    @Override
    protected final void execute() {
        // The returned GameType is discarded here, so any use of it has to happen inside
        // getResult.
        getResult();
    }

    public abstract GameType getResult();
}
