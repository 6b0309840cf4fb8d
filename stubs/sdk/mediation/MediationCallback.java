// Stand-in for the Google Mobile Ads SDK's mediation banner listener (not served here).
package mediation;

public interface MediationCallback {
}
