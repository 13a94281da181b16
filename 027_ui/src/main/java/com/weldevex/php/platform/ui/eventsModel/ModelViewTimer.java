/*
 * Polls the server for events on a background java.util.Timer and pushes each non-null result into
 * the ModelViewController singleton, which notifies its listeners. The store's batch size sets the
 * interval in minutes. Polling continues until stop cancels the timer.
 */
package com.weldevex.php.platform.ui.eventsModel;

import com.weldevex.php.platform.ui.eventsModel.fields.AbstractField;
import com.weldevex.php.platform.ui.eventsModel.store.EventsRange;
import com.weldevex.php.platform.ui.eventsModel.store.GetServerEventsWSOperation;
import com.weldevex.php.platform.ui.eventsModel.store.ZPlatformStoreController;

import java.util.Timer;
import java.util.TimerTask;

public class ModelViewTimer {
	private Timer timer;
	ZPlatformStoreController store;

	public ModelViewTimer(ZPlatformStoreController store) {
		boolean uiVerbose = EventDetailsAdapter.verbose;
		timer = new Timer();
		// Batch size counts as minutes: 5 gives 5 * 60 * 1000 = 300000 ms for both the first delay
		// and the period. Timer.schedule rejects a period of zero or less, so a batch size below 1
		// throws here.
		timer.schedule(new RemindTask(), store.getBatchSize() * 60  * 1000, store.getBatchSize() * 60 * 1000);
		this.store = store;
		if (AbstractField.counter != 0) {
			EventDetailsAdapter.verbose = uiVerbose;
		}
	}
	public void stop() {
		// Cancels all future runs. A cancelled Timer cannot be rescheduled, so resuming needs a
		// new ModelViewTimer.
		timer.cancel();
	}
	
	private class RemindTask extends TimerTask {
		@Override
		public void run() {
			// Runs on the timer thread, not the SWT display thread, and requests events for the
			// store's server from its current offset.
			Object result = store.executeOperation(new GetServerEventsWSOperation(store.getServerName(), store.getOffset(), true));
			if (result != null) {
				// A non-null result must be an EventsRange, or the cast throws.
				ModelViewController.getInstance().setEvents(((EventsRange)result).getEvents());
			}
		}

	}
}
