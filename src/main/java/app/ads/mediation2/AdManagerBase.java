package app.ads.mediation2;

import app.ads.provider.AdProvider;

/**
 * State, threads and listener of the mediation AdManager. State: 0 idle, 2 caching, 3 cached,
 * 4 showing. Each task posted by AdManager turns into one AdProvider.AdListener call:
 * startCache -> onAdImpression (ready to cache), fail -> onAdDismissed (no usable network),
 * cached -> onAdLoaded, failed -> onAdFailed, next -> onAdOpened, clicked -> onAdClicked,
 * closed -> onAdClosed, reselect -> onAdReady (config refresh).
 */
public abstract class AdManagerBase implements AdProvider {

    protected final ThreadPools threads = new ThreadPools();

    /**
     * The state is volatile so a change made by a task on one thread is seen by the others.
     */
    private volatile int state = 0;

    /**
     * The listener is volatile because tasks read it on other threads than the one that sets it.
     */
    private volatile AdProvider.AdListener listener;

    /**
     * The fail task is posted while the provider is built, before a listener is set: it is kept
     * until one is.
     */
    private boolean failPending;

    protected int getState() {
        return state;
    }

    protected void setState(int state) {
        this.state = state;
    }

    protected boolean isCached() {
        return state == 3;
    }

    protected void setListener(AdProvider.AdListener adListener) {
        listener = adListener;
        // A fail that came before any listener is delivered once, to the first non-null listener.
        // Later setListener calls do not repeat it.
        if (failPending && listener != null) {
            failPending = false;
            listener.onAdDismissed();
        }
    }

    protected Runnable startCacheTask() {
        return new Runnable() {
            @Override
            public void run() {
                // With no listener the event is dropped, not kept. Only the fail task is held
                // back.
                if (listener != null) listener.onAdImpression();
            }
        };
    }

    protected Runnable failTask() {
        return new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onAdDismissed();
                else failPending = true;
            }
        };
    }

    protected Runnable cachedTask() {
        return new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onAdLoaded();
            }
        };
    }

    protected Runnable failedTask(final Throwable error) {
        return new Runnable() {
            @Override
            public void run() {
                // The state goes back to 0 before the listener hears of it, so the listener sees
                // idle state in its callback. Only failed and closed change the state.
                setState(0);
                if (listener != null) listener.onAdFailed(error);
            }
        };
    }

    protected Runnable nextTask() {
        return new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onAdOpened();
            }
        };
    }

    protected Runnable clickedTask() {
        return new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onAdClicked();
            }
        };
    }

    protected Runnable closedTask() {
        return new Runnable() {
            @Override
            public void run() {
                // The close resets to 0 first, as a failure does.
                setState(0);
                if (listener != null) listener.onAdClosed();
            }
        };
    }

    protected Runnable reselectTask() {
        return new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onAdReady();
            }
        };
    }
}
