/*
 * Delivers queued events on the handler's looper in time-boxed batches. accept enqueues under the
 * poster's lock and sends a message only when no drain is running. handleMessage drains the queue
 * through eventBus.deliver and posts itself again once maxMillisInLoop is used up.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import org.greenrobot.eventbus.EventBusException;

public class EventPoster extends Handler implements ValueConsumer {

		public final EventQueue queue;



		public final EventBusHelper eventBus;
		public final int maxMillisInLoop;

		public boolean handlerActive;

		public EventPoster(EventBusHelper eventBus, Looper looper, int maxMillisInLoop) {
			super(looper);
			this.eventBus = eventBus;
			this.maxMillisInLoop = maxMillisInLoop;
			queue = new EventQueue();
		}

		@Override
		public void accept(CallbackTarget subscription, Object event) {
			QueuedEvent publication = QueuedEvent.obtain(subscription, event);
			synchronized (this) {
				queue.enqueue(publication);
				if (!handlerActive) {
					handlerActive = true;
					if (!sendMessage(obtainMessage())) {
						throw new EventBusException("Could not send handler message");
					}
				}
			}
		}

		@Override
		public void handleMessage(Message msg) {
			boolean rescheduled = false;
			try {
				long started = SystemClock.uptimeMillis();
				while (true) {
					QueuedEvent publication = queue.poll();
					if (publication == null) {
						synchronized (this) {
							// The second poll under the lock pairs with accept's check of
							// handlerActive, so an event enqueued just after the first empty poll
							// is still drained.
							publication = queue.poll();
							if (publication == null) {
								handlerActive = false;
								return;
							}
						}
					}
					eventBus.deliver(publication);
					long timeInMethod = SystemClock.uptimeMillis() - started;
					if (timeInMethod >= maxMillisInLoop) {
						if (!sendMessage(obtainMessage())) {
							throw new EventBusException("Could not send handler message");
						}
						rescheduled = true;
						return;
					}
				}
			} finally {
				// Cleared on every exit except a reschedule, including when deliver throws, so the
				// next accept posts a new message.
				handlerActive = rescheduled;
			}
		}
	}
