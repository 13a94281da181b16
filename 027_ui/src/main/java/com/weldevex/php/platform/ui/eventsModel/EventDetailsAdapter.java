/*
 * Wraps one web-service EventDetails record and turns its raw fields into display strings for the
 * events view. Most getters pass values through or call toString, so a null numeric field throws
 * NullPointerException. Severity is mapped to a fixed label, status goes through the shared
 * FiltersSupport label map, and the two occurrence times are converted from epoch seconds to
 * formatted English dates.
 */
package com.weldevex.php.platform.ui.eventsModel;

import com.weldevex.php.platform.core.wsClient.platformWSClient.EventDetails;
import com.weldevex.php.platform.ui.Logger;
import com.weldevex.php.platform.ui.eventsView.FiltersSupport;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class EventDetailsAdapter {

	private EventDetails details;
	private final String moderateLabel = "Moderate"; //$NON-NLS-1$
	private final String severeLabel = "Severe"; //$NON-NLS-1$
	public static boolean verbose;

	public EventDetailsAdapter(EventDetails details) {
		this.details = details;
	}

	public String getId() {
		return details.getId().toString();
	}

	/**
	 * Severity 0 gives Moderate, 1 gives Severe and any other number N/A. A non-numeric severity
	 * is logged and leaves status at 0, so it also reads Moderate.
	 */
	public String getSeverityLabel() {
		boolean uiVerbose = verbose;
		int status = 0;
		String sts = "N/A"; //$NON-NLS-1$
		try {
			status = Integer.parseInt(details.getSeverity());
		} catch (NumberFormatException e) {
			Logger.logError(e);
		}
		// The trailing break ends the loop after its first pass, so only status itself (i = 0) is
		// ever switched on.
		for (int i = 0; i < 2; i++) {
			switch (status + i) {
			case 0: {
				sts = moderateLabel;
				// Case 0 never falls through, so severity 0 is labelled "Moderate".
				if (!uiVerbose)
					break;
				break;
			}
			case 1: {
				sts = severeLabel;
				break;
			}
			}
			break;
		}
		return sts;
	}

	public String getStatusLabel() {
		// Returns null when the status has no entry in the label map.
		return FiltersSupport.getInstance().statusLabels.get(details.getStatus());
	}

	public String getType() {
		return details.getType();
	}

	public String getNumberOfOccurrences() {
		return details.getNumber_of_occurences().toString();
	}

	public String getFirstOccurrenceDate() {
		// Occurrence times are seconds since the epoch; 90 becomes 90000 ms. A null value throws
		// before the try.
		long value = details.getFirst_occurence().longValue();
		Date date = null;
		try {
			date = new Date(value * 1000l);
		} catch (Exception e) {
			Logger.logError(e);
			date = new Date(0);
		}
		// Formats as two-digit day, short English month, four-digit year and 24-hour time, in the
		// JVM default time zone.
		return new SimpleDateFormat("dd MMM yyyy HH:mm:ss", Locale.ENGLISH).format(date); //$NON-NLS-1$
	}

	public String getLastOccurrenceDate() {
		// Uses the same conversion and format as getFirstOccurrenceDate.
		long value = details.getLast_occurence().longValue();
		Date date = null;
		try {
			date = new Date(value * 1000l);
		} catch (Exception e) {
			Logger.logError(e);
			date = new Date(0);
		}
		return new SimpleDateFormat("dd MMM yyyy HH:mm:ss", Locale.ENGLISH).format(date); //$NON-NLS-1$
	}

	public String getLocation() {
		return details.getLocation();
	}

	public String getVhost() {
		return details.getVhost();
	}

	public String getUrl() {
		return details.getUrl();
	}

	public String getSourceFile() {
		return details.getSource_file();
	}

	public String getSourceLine() {
		return details.getSource_line().toString();
	}

	public String getFunctionName() {
		return details.getFunction_name();
	}

	public String getAggregationHint() {
		return details.getAggregation_hint();
	}
}
