/*
 * Three fixed-size executors are built once when the class loads: four threads for general work,
 * two for fallbackPool and two for audio. Because core and maximum sizes are equal, extra tasks
 * wait in each pool's queue rather than starting more threads.
 */
package unnamed;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class ThreadPools {
	private static ExecutorService mainPool;
	private static ExecutorService fallbackPool;
	private static ExecutorService audioPool;

	static {
		mainPool = new ThreadPoolExecutor(4, 4, 60L, TimeUnit.SECONDS,
				new LinkedQueue());
		fallbackPool = new ThreadPoolExecutor(2, 2, 60L, TimeUnit.SECONDS,
				new LinkedQueue());
		audioPool = new ThreadPoolExecutor(2, 2, 60L, TimeUnit.SECONDS,
				new LinkedQueue());

	}

	public static void executeMain(Runnable runnable) {
		mainPool.execute(runnable);
	}

	public static void executeAudio(Runnable runnable) {
		audioPool.execute(runnable);
	}
}
