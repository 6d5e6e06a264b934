/*
 * Groups consent keys into kinds: STORAGE covers ad and analytics storage, and DMA covers ad user
 * data. Each array is stored as passed.
 */
package app.dispatch;

public enum ConsentType {
    STORAGE(new ConsentKey[]{ConsentKey.AD_STORAGE, ConsentKey.ANALYTICS_STORAGE}),
    DMA(new ConsentKey[]{ConsentKey.AD_USER_DATA});

    public final ConsentKey[] consentTypes;

    private ConsentType(ConsentKey... consentKeys) {
        this.consentTypes = consentKeys;
    }
}
