// Stand-in for the in-app purchase plugin's pigeon API interface: one method per channel, taking the message's
// argument list and returning the reply value; the plugin that implements it is not part of this project.
package inapppurchase;

import java.util.List;

public interface InAppPurchaseApi {
    Object isReady(List<Object> args);

    Object consumeAsync(List<Object> args);

    Object queryPurchasesAsync(List<Object> args);

    Object queryPurchaseHistoryAsync(List<Object> args);

    Object queryProductDetailsAsync(List<Object> args);

    Object isFeatureSupported(List<Object> args);

    Object isAlternativeBillingOnlyAvailableAsync(List<Object> args);

    Object showAlternativeBillingOnlyInformationDialog(List<Object> args);

    Object createAlternativeBillingOnlyReportingDetailsAsync(List<Object> args);

    Object startConnection(List<Object> args);

    Object endConnection(List<Object> args);

    Object getBillingConfigAsync(List<Object> args);

    Object launchBillingFlow(List<Object> args);

    Object acknowledgePurchase(List<Object> args);
}
