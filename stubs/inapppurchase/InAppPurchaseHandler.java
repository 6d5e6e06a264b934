// Stand-in for the in-app purchase plugin's pigeon message handler: the kind picks the API method to call and reply.
package inapppurchase;

import channel.ApiHandler;

import java.util.List;

/**
 * Hands the API method chosen by kind (0 to 13) the raw argument list, where the plugin's
 * generated handlers unpack typed arguments; any other kind throws IllegalArgumentException.
 */
public final class InAppPurchaseHandler extends ApiHandler {
    public final InAppPurchaseApi api;

    public InAppPurchaseHandler(InAppPurchaseApi api, int kind) {
        super(kind);
        this.api = api;
    }

    @Override
    protected Object call(List<Object> args) {
        switch (kind) {
            case 0:
                return api.isReady(args);
            case 1:
                return api.consumeAsync(args);
            case 2:
                return api.queryPurchasesAsync(args);
            case 3:
                return api.queryPurchaseHistoryAsync(args);
            case 4:
                return api.queryProductDetailsAsync(args);
            case 5:
                return api.isFeatureSupported(args);
            case 6:
                return api.isAlternativeBillingOnlyAvailableAsync(args);
            case 7:
                return api.showAlternativeBillingOnlyInformationDialog(args);
            case 8:
                return api.createAlternativeBillingOnlyReportingDetailsAsync(args);
            case 9:
                return api.startConnection(args);
            case 10:
                return api.endConnection(args);
            case 11:
                return api.getBillingConfigAsync(args);
            case 12:
                return api.launchBillingFlow(args);
            case 13:
                return api.acknowledgePurchase(args);
            default:
                throw new IllegalArgumentException("No InAppPurchaseApi method for kind " + kind);
        }
    }
}
