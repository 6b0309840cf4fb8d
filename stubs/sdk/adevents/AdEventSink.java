// Stand-in for a Google Mobile Ads SDK internal ad-event listener (not served here): a marker.
package adevents;

public interface AdEventSink {
}
