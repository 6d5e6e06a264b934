// Stand-in for the Crashlytics report queue: the reports sent, its send rate and the count of reports since the last send.
package app.sending;

import app.completion.Completion;
import app.reports.Report;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class Reporter {
    public final List<Report> sent = new ArrayList<>();
    public final QueueState state = new QueueState();
    public double ratePerMinute;
    public double base;
    public int attempts;

    public Reporter(double ratePerMinute, double base) {
        this.ratePerMinute = ratePerMinute;
        this.base = base;
    }

    public void sendReport(Report report, Completion completion) {
        sent.add(report);
        completion.complete(report);
    }

    public int attemptCount() {
        return attempts;
    }

    public static class QueueState {
        public final AtomicInteger count = new AtomicInteger();
    }
}
