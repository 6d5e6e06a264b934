/*
 * Static helpers that bind Flutter Pigeon message channels to plugin APIs, plus small conversion,
 * formatting and platform utilities. Each setUp method builds one PigeonChannel per API method,
 * named "dev.flutter.pigeon.<plugin>.<Api>.<method>" and using that plugin's codec, and installs a
 * handler that wraps the API with a per-method number; when the API is null a null handler is
 * installed instead. The remaining helpers cover rotation codes and degrees, a reflective
 * Conscrypt FIPS check, code-to-name tables for work states and network types, StringBuilder
 * concatenation, binder reading from a Parcel and timestamping a Bundle.
 */
package app.pigeon;

import googlesignin.GoogleSignInApi;
import googlesignin.GoogleSignInCodec;
import googlesignin.GoogleSignInHandler;

import inapppurchase.InAppPurchaseApi;
import inapppurchase.InAppPurchaseCodec;
import inapppurchase.InAppPurchaseHandler;

import pathprovider.PathProviderApi;
import pathprovider.PathProviderCodec;
import pathprovider.PathProviderHandler;

import urllauncher.UrlLauncherCodec;
import urllauncher.UrlLauncherHandler;

import videoplayer.VideoPlayerApi;
import videoplayer.VideoPlayerCodec;
import videoplayer.VideoPlayerHandler;
import videoplayer.VideoPlayerInstanceApi;
import videoplayer.VideoPlayerInstanceHandler;

import messenger.BinaryMessenger;

import flow.RequestFlow;

import factory.FlowFactory;

import request.RequestMessage;

import crypto.ConscryptUtils;

import binder.ServiceInterface;
import binder.ServiceInterfaceStub;

import time.Clock;

import plugin.FlutterPluginBinding;

import loader.AppFactory;

import android.os.Bundle;
import android.os.Parcel;

import launcher.UrlLauncherApi;

import channel.PigeonChannel;

import java.util.Iterator;

import replies.Reply;

import rotation.RotationValues;

public abstract class PigeonChannelSetup {
    /**
     * Forwards the reply and the int unchanged to BinaryMessenger.send, with 0 as the third
     * argument.
     */
    public static void dispatchCallback(BinaryMessenger binaryMessenger, Reply reply, int i) {
        binaryMessenger.send(reply, i, 0);
    }

    /**
     * When Conscrypt is unavailable the result is true for every i, because both branches then
     * return true. When it is available, i == 1 gives false and any other i gives the FIPS-build
     * flag.
     */
    public static boolean isFipsEnabled(int i) {
        return i != 1 ? isFipsBuild(i) : isNotAvailable(i);
    }

    /**
     * Maps rotation codes 1 to 4 onto quarter turns: 1 gives 0, 2 gives 90, 3 gives 180 and 4
     * gives 270.
     */
    public static int rotationToDegrees(int i) {
        switch (i) {
            case 1:
                return 0;
            case 2:
                return 90;
            case 3:
                return 180;
            case 4:
                return 270;
            default:
                // "throw null" raises a NullPointerException, so any code outside 1 to 4 fails
                // this way rather than returning a value.
                throw null;
        }
    }

    /**
     * Takes the codes from RotationValues.values(4) in order and returns the first one whose
     * rotationToDegrees result equals the argument; for example, 180 matches code 3. Only exact
     * multiples that appear in the table match, so 45 or 360 fall through to the exception.
     */
    public static int degreesToRotation(int degrees) {
        for (int rotation : RotationValues.values(4)) {
            if (rotationToDegrees(rotation) == degrees) {
                return rotation;
            }
        }
        // The message embeds the rejected value, for example "Invalid rotation degrees specified:
        // 45".
        throw new IllegalArgumentException(concatWithInt(degrees, "Invalid rotation degrees specified: ", ""));
    }

    /**
     * The result depends only on Conscrypt availability; the int argument is not read.
     */
    public static final boolean isNotAvailable(int i) {
        return !ConscryptUtils.isAvailable();
    }

    /**
     * Returns true when Conscrypt is absent, and otherwise returns the library's own FIPS-build
     * answer. For example, available with isBoringSslFIPSBuild returning false gives false, and
     * absent gives true.
     */
    public static final boolean isFipsBuild(int i) {
        if (ConscryptUtils.isAvailable()) {
            Boolean bool;
            // Looked up reflectively, since Conscrypt may be missing at runtime
            try {
                bool = (Boolean) Class.forName("org.conscrypt.Conscrypt").getMethod("isBoringSslFIPSBuild").invoke(null);
            } catch (Exception e) {
                ConscryptUtils.LOGGER.info("Conscrypt is not available or does not support checking for FIPS build.");
                bool = Boolean.FALSE;
            }
            // Unboxing the reflective result; only an explicit false leads to the false return,
            // and true falls through to the final return.
            if (!bool) {
                return false;
            }
        }
        return true;
    }

    /**
     * True only for the codes 3, 4 and 6; every other int, including 0 and negatives, gives false.
     */
    public static final boolean isEligibleCode(int i) {
        return i == 3 || i == 4 || i == 6;
    }

    /**
     * Wraps the three strings in a RequestMessage in the order tag, message, endpoint and returns
     * the flow that FlowFactory builds for it.
     */
    public static RequestFlow sendRequest(String tag, String message, String endpoint) {
        return FlowFactory.create(new RequestMessage(tag, message, endpoint));
    }

    /**
     * Builds the same flow as sendRequest but drops it, for callers that need only the side
     * effects of FlowFactory.create.
     */
    public static void sendRequestIgnoringResult(String tag, String message, String endpoint) {
        FlowFactory.create(new RequestMessage(tag, message, endpoint));
    }

    /**
     * The nested conditionals map 1 to ENQUEUED, 2 to RUNNING, 3 to SUCCEEDED, 4 to FAILED, 5 to
     * BLOCKED and 6 to CANCELLED.
     */
    public static String workStateName(int i) {
        // Any code outside 1 to 6 returns the four-letter string "null", not a null reference.
        return i != 1 ? i != 2 ? i != 3 ? i != 4 ? i != 5 ? i != 6 ? "null" : "CANCELLED" : "BLOCKED" : "FAILED" : "SUCCEEDED" : "RUNNING" : "ENQUEUED";
    }

    /**
     * Maps 1 to NOT_REQUIRED, 2 to CONNECTED, 3 to UNMETERED, 4 to NOT_ROAMING, 5 to METERED and 6
     * to TEMPORARILY_UNMETERED; other codes give the string "null".
     */
    public static String networkTypeName(int i) {
        return i != 1 ? i != 2 ? i != 3 ? i != 4 ? i != 5 ? i != 6 ? "null" : "TEMPORARILY_UNMETERED" : "METERED" : "NOT_ROAMING" : "UNMETERED" : "CONNECTED" : "NOT_REQUIRED";
    }

    /**
     * Joins the three strings in argument order. A null str makes the StringBuilder constructor
     * throw, while a null str2 or str3 is appended as the text "null".
     */
    public static String concatThree(String str, String str2, String str3) {
        StringBuilder sb = new StringBuilder(str);
        sb.append(str2);
        sb.append(str3);
        return sb.toString();
    }

    /**
     * Places the number between the two strings, so (5, "a", "b") gives "a5b"; a negative number
     * keeps its minus sign.
     */
    public static String concatWithInt(int i, String str, String str2) {
        StringBuilder sb = new StringBuilder(str);
        sb.append(i);
        sb.append(str2);
        return sb.toString();
    }

    /**
     * Appends to the caller's builder in place and returns nothing, so the caller keeps using sb.
     */
    public static void appendFour(StringBuilder sb, String str, String str2, String str3, String str4) {
        sb.append(str);
        sb.append(str2);
        sb.append(str3);
        sb.append(str4);
    }

    /**
     * Appends in place like appendFour, but returns the whole builder content, including anything
     * already in sb before the call.
     */
    public static String appendThree(StringBuilder sb, String str, String str2, String str3) {
        sb.append(str);
        sb.append(str2);
        sb.append(str3);
        return sb.toString();
    }

    /**
     * A null clock is rejected with a NullPointerException before the Bundle is touched. The
     * stored value is System.currentTimeMillis, in milliseconds since the epoch, under key str; an
     * earlier value under that key is overwritten.
     */
    public static void putTimestamp(Clock clock, Bundle bundle, String str) {
        if (clock == null) {
            throw null;
        }
        bundle.putLong(str, System.currentTimeMillis());
    }

    public static ServiceInterface readInterface(Parcel parcel) {
        // The binder must be read before recycle; after this method returns, the caller must not
        // use the parcel again because it has been returned to the pool.
        ServiceInterface result = ServiceInterfaceStub.asInterface(parcel.readStrongBinder());
        parcel.recycle();
        return result;
    }

    /**
     * Joins the items with single spaces and no trailing separator, so ["a", "b", "c"] gives "a b
     * c", one item gives that item alone, and an empty iterable gives "".
     */
    public static String joinWithSpaces(Iterable iterable) {
        StringBuilder sb = new StringBuilder();
        Iterator it = iterable.iterator();
        if (it.hasNext()) {
            while (true) {
                // Each item is cast to CharSequence, so a non-text element throws
                // ClassCastException partway through the join.
                sb.append((CharSequence) it.next());
                if (it.hasNext()) {
                    sb.append((CharSequence) " ");
                } else {
                    break;
                }
            }
        }
        return sb.toString();
    }

    /**
     * Registers nine channels, from init to requestScopes, giving them GoogleSignInHandler numbers
     * 3 to 11 in registration order. Calling it with a null API installs null handlers on the same
     * nine names.
     */
    public static void setUpGoogleSignInApi(FlutterPluginBinding flutterPluginBinding, GoogleSignInApi googleSignInApi) {
        AppFactory appFactory = flutterPluginBinding.getAppFactory();
        // The fourth argument is null for seven of the nine channels; only getAccessToken and
        // clearAuthCache receive the binding's AppFactory, obtained once above.
        PigeonChannel pigeonChannel = new PigeonChannel(flutterPluginBinding, "dev.flutter.pigeon.google_sign_in_android.GoogleSignInApi.init", GoogleSignInCodec.INSTANCE, null, 29);
        if (googleSignInApi != null) {
            pigeonChannel.setMessageHandler(new GoogleSignInHandler(googleSignInApi, 3));
        } else {
            pigeonChannel.setMessageHandler(null);
        }
        PigeonChannel pigeonChannel2 = new PigeonChannel(flutterPluginBinding, "dev.flutter.pigeon.google_sign_in_android.GoogleSignInApi.signInSilently", GoogleSignInCodec.INSTANCE, null, 29);
        if (googleSignInApi != null) {
            pigeonChannel2.setMessageHandler(new GoogleSignInHandler(googleSignInApi, 4));
        } else {
            pigeonChannel2.setMessageHandler(null);
        }
        PigeonChannel pigeonChannel3 = new PigeonChannel(flutterPluginBinding, "dev.flutter.pigeon.google_sign_in_android.GoogleSignInApi.signIn", GoogleSignInCodec.INSTANCE, null, 29);
        if (googleSignInApi != null) {
            pigeonChannel3.setMessageHandler(new GoogleSignInHandler(googleSignInApi, 5));
        } else {
            pigeonChannel3.setMessageHandler(null);
        }
        // One of the two channels that receive the AppFactory.
        PigeonChannel pigeonChannel4 = new PigeonChannel(flutterPluginBinding, "dev.flutter.pigeon.google_sign_in_android.GoogleSignInApi.getAccessToken", GoogleSignInCodec.INSTANCE, appFactory, 29);
        if (googleSignInApi != null) {
            pigeonChannel4.setMessageHandler(new GoogleSignInHandler(googleSignInApi, 6));
        } else {
            pigeonChannel4.setMessageHandler(null);
        }
        PigeonChannel pigeonChannel5 = new PigeonChannel(flutterPluginBinding, "dev.flutter.pigeon.google_sign_in_android.GoogleSignInApi.signOut", GoogleSignInCodec.INSTANCE, null, 29);
        if (googleSignInApi != null) {
            pigeonChannel5.setMessageHandler(new GoogleSignInHandler(googleSignInApi, 7));
        } else {
            pigeonChannel5.setMessageHandler(null);
        }
        PigeonChannel pigeonChannel6 = new PigeonChannel(flutterPluginBinding, "dev.flutter.pigeon.google_sign_in_android.GoogleSignInApi.disconnect", GoogleSignInCodec.INSTANCE, null, 29);
        if (googleSignInApi != null) {
            pigeonChannel6.setMessageHandler(new GoogleSignInHandler(googleSignInApi, 8));
        } else {
            pigeonChannel6.setMessageHandler(null);
        }
        PigeonChannel pigeonChannel7 = new PigeonChannel(flutterPluginBinding, "dev.flutter.pigeon.google_sign_in_android.GoogleSignInApi.isSignedIn", GoogleSignInCodec.INSTANCE, null, 29);
        if (googleSignInApi != null) {
            pigeonChannel7.setMessageHandler(new GoogleSignInHandler(googleSignInApi, 9));
        } else {
            pigeonChannel7.setMessageHandler(null);
        }
        // The other channel that receives the AppFactory; it is the same instance that
        // getAccessToken uses.
        PigeonChannel pigeonChannel8 = new PigeonChannel(flutterPluginBinding, "dev.flutter.pigeon.google_sign_in_android.GoogleSignInApi.clearAuthCache", GoogleSignInCodec.INSTANCE, appFactory, 29);
        if (googleSignInApi != null) {
            pigeonChannel8.setMessageHandler(new GoogleSignInHandler(googleSignInApi, 10));
        } else {
            pigeonChannel8.setMessageHandler(null);
        }
        PigeonChannel pigeonChannel9 = new PigeonChannel(flutterPluginBinding, "dev.flutter.pigeon.google_sign_in_android.GoogleSignInApi.requestScopes", GoogleSignInCodec.INSTANCE, null, 29);
        if (googleSignInApi != null) {
            pigeonChannel9.setMessageHandler(new GoogleSignInHandler(googleSignInApi, 11));
        } else {
            pigeonChannel9.setMessageHandler(null);
        }
    }

    /**
     * Registers fourteen channels, all with a null fourth argument. The InAppPurchaseHandler
     * numbers do not follow registration order: isReady takes 0, consumeAsync through
     * createAlternativeBillingOnlyReportingDetailsAsync take 1 to 8, and startConnection through
     * acknowledgePurchase take 9 to 13. Each number from 0 to 13 is used once.
     */
    public static void setUpInAppPurchaseApi(FlutterPluginBinding flutterPluginBinding, InAppPurchaseApi inAppPurchaseApi) {
        PigeonChannel pigeonChannel = new PigeonChannel(flutterPluginBinding, "dev.flutter.pigeon.in_app_purchase_android.InAppPurchaseApi.isReady", InAppPurchaseCodec.INSTANCE, null, 29);
        if (inAppPurchaseApi != null) {
            pigeonChannel.setMessageHandler(new InAppPurchaseHandler(inAppPurchaseApi, 0));
        } else {
            pigeonChannel.setMessageHandler(null);
        }
        // startConnection is registered second but takes number 9; the numbers 9 to 13 run through
        // acknowledgePurchase.
        PigeonChannel pigeonChannel2 = new PigeonChannel(flutterPluginBinding, "dev.flutter.pigeon.in_app_purchase_android.InAppPurchaseApi.startConnection", InAppPurchaseCodec.INSTANCE, null, 29);
        if (inAppPurchaseApi != null) {
            pigeonChannel2.setMessageHandler(new InAppPurchaseHandler(inAppPurchaseApi, 9));
        } else {
            pigeonChannel2.setMessageHandler(null);
        }
        PigeonChannel pigeonChannel3 = new PigeonChannel(flutterPluginBinding, "dev.flutter.pigeon.in_app_purchase_android.InAppPurchaseApi.endConnection", InAppPurchaseCodec.INSTANCE, null, 29);
        if (inAppPurchaseApi != null) {
            pigeonChannel3.setMessageHandler(new InAppPurchaseHandler(inAppPurchaseApi, 10));
        } else {
            pigeonChannel3.setMessageHandler(null);
        }
        PigeonChannel pigeonChannel4 = new PigeonChannel(flutterPluginBinding, "dev.flutter.pigeon.in_app_purchase_android.InAppPurchaseApi.getBillingConfigAsync", InAppPurchaseCodec.INSTANCE, null, 29);
        if (inAppPurchaseApi != null) {
            pigeonChannel4.setMessageHandler(new InAppPurchaseHandler(inAppPurchaseApi, 11));
        } else {
            pigeonChannel4.setMessageHandler(null);
        }
        PigeonChannel pigeonChannel5 = new PigeonChannel(flutterPluginBinding, "dev.flutter.pigeon.in_app_purchase_android.InAppPurchaseApi.launchBillingFlow", InAppPurchaseCodec.INSTANCE, null, 29);
        if (inAppPurchaseApi != null) {
            pigeonChannel5.setMessageHandler(new InAppPurchaseHandler(inAppPurchaseApi, 12));
        } else {
            pigeonChannel5.setMessageHandler(null);
        }
        PigeonChannel pigeonChannel6 = new PigeonChannel(flutterPluginBinding, "dev.flutter.pigeon.in_app_purchase_android.InAppPurchaseApi.acknowledgePurchase", InAppPurchaseCodec.INSTANCE, null, 29);
        if (inAppPurchaseApi != null) {
            pigeonChannel6.setMessageHandler(new InAppPurchaseHandler(inAppPurchaseApi, 13));
        } else {
            pigeonChannel6.setMessageHandler(null);
        }
        // Numbering starts again at 1 here and rises by one for each later channel, up to 8 for
        // the last.
        PigeonChannel pigeonChannel7 = new PigeonChannel(flutterPluginBinding, "dev.flutter.pigeon.in_app_purchase_android.InAppPurchaseApi.consumeAsync", InAppPurchaseCodec.INSTANCE, null, 29);
        if (inAppPurchaseApi != null) {
            pigeonChannel7.setMessageHandler(new InAppPurchaseHandler(inAppPurchaseApi, 1));
        } else {
            pigeonChannel7.setMessageHandler(null);
        }
        PigeonChannel pigeonChannel8 = new PigeonChannel(flutterPluginBinding, "dev.flutter.pigeon.in_app_purchase_android.InAppPurchaseApi.queryPurchasesAsync", InAppPurchaseCodec.INSTANCE, null, 29);
        if (inAppPurchaseApi != null) {
            pigeonChannel8.setMessageHandler(new InAppPurchaseHandler(inAppPurchaseApi, 2));
        } else {
            pigeonChannel8.setMessageHandler(null);
        }
        PigeonChannel pigeonChannel9 = new PigeonChannel(flutterPluginBinding, "dev.flutter.pigeon.in_app_purchase_android.InAppPurchaseApi.queryPurchaseHistoryAsync", InAppPurchaseCodec.INSTANCE, null, 29);
        if (inAppPurchaseApi != null) {
            pigeonChannel9.setMessageHandler(new InAppPurchaseHandler(inAppPurchaseApi, 3));
        } else {
            pigeonChannel9.setMessageHandler(null);
        }
        PigeonChannel pigeonChannel10 = new PigeonChannel(flutterPluginBinding, "dev.flutter.pigeon.in_app_purchase_android.InAppPurchaseApi.queryProductDetailsAsync", InAppPurchaseCodec.INSTANCE, null, 29);
        if (inAppPurchaseApi != null) {
            pigeonChannel10.setMessageHandler(new InAppPurchaseHandler(inAppPurchaseApi, 4));
        } else {
            pigeonChannel10.setMessageHandler(null);
        }
        PigeonChannel pigeonChannel11 = new PigeonChannel(flutterPluginBinding, "dev.flutter.pigeon.in_app_purchase_android.InAppPurchaseApi.isFeatureSupported", InAppPurchaseCodec.INSTANCE, null, 29);
        if (inAppPurchaseApi != null) {
            pigeonChannel11.setMessageHandler(new InAppPurchaseHandler(inAppPurchaseApi, 5));
        } else {
            pigeonChannel11.setMessageHandler(null);
        }
        PigeonChannel pigeonChannel12 = new PigeonChannel(flutterPluginBinding, "dev.flutter.pigeon.in_app_purchase_android.InAppPurchaseApi.isAlternativeBillingOnlyAvailableAsync", InAppPurchaseCodec.INSTANCE, null, 29);
        if (inAppPurchaseApi != null) {
            pigeonChannel12.setMessageHandler(new InAppPurchaseHandler(inAppPurchaseApi, 6));
        } else {
            pigeonChannel12.setMessageHandler(null);
        }
        PigeonChannel pigeonChannel13 = new PigeonChannel(flutterPluginBinding, "dev.flutter.pigeon.in_app_purchase_android.InAppPurchaseApi.showAlternativeBillingOnlyInformationDialog", InAppPurchaseCodec.INSTANCE, null, 29);
        if (inAppPurchaseApi != null) {
            pigeonChannel13.setMessageHandler(new InAppPurchaseHandler(inAppPurchaseApi, 7));
        } else {
            pigeonChannel13.setMessageHandler(null);
        }
        PigeonChannel pigeonChannel14 = new PigeonChannel(flutterPluginBinding, "dev.flutter.pigeon.in_app_purchase_android.InAppPurchaseApi.createAlternativeBillingOnlyReportingDetailsAsync", InAppPurchaseCodec.INSTANCE, null, 29);
        if (inAppPurchaseApi != null) {
            pigeonChannel14.setMessageHandler(new InAppPurchaseHandler(inAppPurchaseApi, 8));
        } else {
            pigeonChannel14.setMessageHandler(null);
        }
    }

    /**
     * Registers seven path channels with PathProviderHandler numbers 0 to 6 in registration order.
     * Unlike the other APIs, every channel gets an AppFactory argument.
     */
    public static void setUpPathProviderApi(FlutterPluginBinding flutterPluginBinding, PathProviderApi pathProviderApi) {
        AppFactory appFactory = flutterPluginBinding.getAppFactory();
        PigeonChannel pigeonChannel = new PigeonChannel(flutterPluginBinding, "dev.flutter.pigeon.path_provider_android.PathProviderApi.getTemporaryPath", PathProviderCodec.INSTANCE, appFactory, 29);
        if (pathProviderApi != null) {
            pigeonChannel.setMessageHandler(new PathProviderHandler(pathProviderApi, 0));
        } else {
            pigeonChannel.setMessageHandler(null);
        }
        // getAppFactory is called again for each channel instead of reusing the first result; each
        // channel receives whatever the binding returns at that point.
        AppFactory appFactory2 = flutterPluginBinding.getAppFactory();
        PigeonChannel pigeonChannel2 = new PigeonChannel(flutterPluginBinding, "dev.flutter.pigeon.path_provider_android.PathProviderApi.getApplicationSupportPath", PathProviderCodec.INSTANCE, appFactory2, 29);
        if (pathProviderApi != null) {
            pigeonChannel2.setMessageHandler(new PathProviderHandler(pathProviderApi, 1));
        } else {
            pigeonChannel2.setMessageHandler(null);
        }
        AppFactory appFactory3 = flutterPluginBinding.getAppFactory();
        PigeonChannel pigeonChannel3 = new PigeonChannel(flutterPluginBinding, "dev.flutter.pigeon.path_provider_android.PathProviderApi.getApplicationDocumentsPath", PathProviderCodec.INSTANCE, appFactory3, 29);
        if (pathProviderApi != null) {
            pigeonChannel3.setMessageHandler(new PathProviderHandler(pathProviderApi, 2));
        } else {
            pigeonChannel3.setMessageHandler(null);
        }
        AppFactory appFactory4 = flutterPluginBinding.getAppFactory();
        PigeonChannel pigeonChannel4 = new PigeonChannel(flutterPluginBinding, "dev.flutter.pigeon.path_provider_android.PathProviderApi.getApplicationCachePath", PathProviderCodec.INSTANCE, appFactory4, 29);
        if (pathProviderApi != null) {
            pigeonChannel4.setMessageHandler(new PathProviderHandler(pathProviderApi, 3));
        } else {
            pigeonChannel4.setMessageHandler(null);
        }
        AppFactory appFactory5 = flutterPluginBinding.getAppFactory();
        PigeonChannel pigeonChannel5 = new PigeonChannel(flutterPluginBinding, "dev.flutter.pigeon.path_provider_android.PathProviderApi.getExternalStoragePath", PathProviderCodec.INSTANCE, appFactory5, 29);
        if (pathProviderApi != null) {
            pigeonChannel5.setMessageHandler(new PathProviderHandler(pathProviderApi, 4));
        } else {
            pigeonChannel5.setMessageHandler(null);
        }
        AppFactory appFactory6 = flutterPluginBinding.getAppFactory();
        PigeonChannel pigeonChannel6 = new PigeonChannel(flutterPluginBinding, "dev.flutter.pigeon.path_provider_android.PathProviderApi.getExternalCachePaths", PathProviderCodec.INSTANCE, appFactory6, 29);
        if (pathProviderApi != null) {
            pigeonChannel6.setMessageHandler(new PathProviderHandler(pathProviderApi, 5));
        } else {
            pigeonChannel6.setMessageHandler(null);
        }
        AppFactory appFactory7 = flutterPluginBinding.getAppFactory();
        PigeonChannel pigeonChannel7 = new PigeonChannel(flutterPluginBinding, "dev.flutter.pigeon.path_provider_android.PathProviderApi.getExternalStoragePaths", PathProviderCodec.INSTANCE, appFactory7, 29);
        if (pathProviderApi != null) {
            pigeonChannel7.setMessageHandler(new PathProviderHandler(pathProviderApi, 6));
        } else {
            pigeonChannel7.setMessageHandler(null);
        }
    }

    /**
     * Registers six channels, from initialize to getLookupKeyForAsset, with VideoPlayerHandler
     * numbers 0 to 5 and a null fourth argument. These names carry no suffix, so one set serves
     * the whole plugin, while per-player calls use setUpVideoPlayerInstanceApi.
     */
    public static void setUpVideoPlayerApi(FlutterPluginBinding flutterPluginBinding, VideoPlayerApi videoPlayerApi) {
        PigeonChannel pigeonChannel = new PigeonChannel(flutterPluginBinding, "dev.flutter.pigeon.video_player_android.AndroidVideoPlayerApi.initialize", VideoPlayerCodec.INSTANCE, null, 29);
        if (videoPlayerApi != null) {
            pigeonChannel.setMessageHandler(new VideoPlayerHandler(videoPlayerApi, 0));
        } else {
            pigeonChannel.setMessageHandler(null);
        }
        PigeonChannel pigeonChannel2 = new PigeonChannel(flutterPluginBinding, "dev.flutter.pigeon.video_player_android.AndroidVideoPlayerApi.createForPlatformView", VideoPlayerCodec.INSTANCE, null, 29);
        if (videoPlayerApi != null) {
            pigeonChannel2.setMessageHandler(new VideoPlayerHandler(videoPlayerApi, 1));
        } else {
            pigeonChannel2.setMessageHandler(null);
        }
        PigeonChannel pigeonChannel3 = new PigeonChannel(flutterPluginBinding, "dev.flutter.pigeon.video_player_android.AndroidVideoPlayerApi.createForTextureView", VideoPlayerCodec.INSTANCE, null, 29);
        if (videoPlayerApi != null) {
            pigeonChannel3.setMessageHandler(new VideoPlayerHandler(videoPlayerApi, 2));
        } else {
            pigeonChannel3.setMessageHandler(null);
        }
        PigeonChannel pigeonChannel4 = new PigeonChannel(flutterPluginBinding, "dev.flutter.pigeon.video_player_android.AndroidVideoPlayerApi.dispose", VideoPlayerCodec.INSTANCE, null, 29);
        if (videoPlayerApi != null) {
            pigeonChannel4.setMessageHandler(new VideoPlayerHandler(videoPlayerApi, 3));
        } else {
            pigeonChannel4.setMessageHandler(null);
        }
        PigeonChannel pigeonChannel5 = new PigeonChannel(flutterPluginBinding, "dev.flutter.pigeon.video_player_android.AndroidVideoPlayerApi.setMixWithOthers", VideoPlayerCodec.INSTANCE, null, 29);
        if (videoPlayerApi != null) {
            pigeonChannel5.setMessageHandler(new VideoPlayerHandler(videoPlayerApi, 4));
        } else {
            pigeonChannel5.setMessageHandler(null);
        }
        PigeonChannel pigeonChannel6 = new PigeonChannel(flutterPluginBinding, "dev.flutter.pigeon.video_player_android.AndroidVideoPlayerApi.getLookupKeyForAsset", VideoPlayerCodec.INSTANCE, null, 29);
        if (videoPlayerApi != null) {
            pigeonChannel6.setMessageHandler(new VideoPlayerHandler(videoPlayerApi, 5));
        } else {
            pigeonChannel6.setMessageHandler(null);
        }
    }

    /**
     * Registers five channels, from canLaunchUrl to closeWebView, with UrlLauncherHandler numbers
     * 0 to 4 and a null fourth argument; a null API installs null handlers on the same names.
     */
    public static void setUpUrlLauncherApi(FlutterPluginBinding flutterPluginBinding, UrlLauncherApi urlLauncherApi) {
        PigeonChannel pigeonChannel = new PigeonChannel(flutterPluginBinding, "dev.flutter.pigeon.url_launcher_android.UrlLauncherApi.canLaunchUrl", UrlLauncherCodec.INSTANCE, null, 29);
        if (urlLauncherApi != null) {
            pigeonChannel.setMessageHandler(new UrlLauncherHandler(urlLauncherApi, 0));
        } else {
            pigeonChannel.setMessageHandler(null);
        }
        PigeonChannel pigeonChannel2 = new PigeonChannel(flutterPluginBinding, "dev.flutter.pigeon.url_launcher_android.UrlLauncherApi.launchUrl", UrlLauncherCodec.INSTANCE, null, 29);
        if (urlLauncherApi != null) {
            pigeonChannel2.setMessageHandler(new UrlLauncherHandler(urlLauncherApi, 1));
        } else {
            pigeonChannel2.setMessageHandler(null);
        }
        PigeonChannel pigeonChannel3 = new PigeonChannel(flutterPluginBinding, "dev.flutter.pigeon.url_launcher_android.UrlLauncherApi.openUrlInApp", UrlLauncherCodec.INSTANCE, null, 29);
        if (urlLauncherApi != null) {
            pigeonChannel3.setMessageHandler(new UrlLauncherHandler(urlLauncherApi, 2));
        } else {
            pigeonChannel3.setMessageHandler(null);
        }
        PigeonChannel pigeonChannel4 = new PigeonChannel(flutterPluginBinding, "dev.flutter.pigeon.url_launcher_android.UrlLauncherApi.supportsCustomTabs", UrlLauncherCodec.INSTANCE, null, 29);
        if (urlLauncherApi != null) {
            pigeonChannel4.setMessageHandler(new UrlLauncherHandler(urlLauncherApi, 3));
        } else {
            pigeonChannel4.setMessageHandler(null);
        }
        PigeonChannel pigeonChannel5 = new PigeonChannel(flutterPluginBinding, "dev.flutter.pigeon.url_launcher_android.UrlLauncherApi.closeWebView", UrlLauncherCodec.INSTANCE, null, 29);
        if (urlLauncherApi != null) {
            pigeonChannel5.setMessageHandler(new UrlLauncherHandler(urlLauncherApi, 4));
        } else {
            pigeonChannel5.setMessageHandler(null);
        }
    }

    /**
     * A null suffix throws NullPointerException before any channel is registered. The same suffix
     * must be used later to clear handlers for the same instance.
     */
    public static void setUpVideoPlayerInstanceApi(FlutterPluginBinding flutterPluginBinding, String suffix, VideoPlayerInstanceApi videoPlayerInstanceApi) {
        // Optional suffix that separates the channels of different player instances
        String channelSuffix = suffix.isEmpty() ? "" : '.' + suffix;
        // For example, suffix "3" gives ".VideoPlayerInstanceApi.setLooping.3", and an empty suffix
        // leaves the base name unchanged. Handler numbers 0 to 6 follow registration order.
        PigeonChannel pigeonChannel = new PigeonChannel(flutterPluginBinding, "dev.flutter.pigeon.video_player_android.VideoPlayerInstanceApi.setLooping" + channelSuffix, VideoPlayerCodec.INSTANCE, null, 29);
        // As in the other setUp methods, a null API installs a null handler on the suffixed name
        // rather than skipping it.
        if (videoPlayerInstanceApi != null) {
            pigeonChannel.setMessageHandler(new VideoPlayerInstanceHandler(videoPlayerInstanceApi, 0));
        } else {
            pigeonChannel.setMessageHandler(null);
        }
        PigeonChannel pigeonChannel2 = new PigeonChannel(flutterPluginBinding, "dev.flutter.pigeon.video_player_android.VideoPlayerInstanceApi.setVolume" + channelSuffix, VideoPlayerCodec.INSTANCE, null, 29);
        if (videoPlayerInstanceApi != null) {
            pigeonChannel2.setMessageHandler(new VideoPlayerInstanceHandler(videoPlayerInstanceApi, 1));
        } else {
            pigeonChannel2.setMessageHandler(null);
        }
        PigeonChannel pigeonChannel3 = new PigeonChannel(flutterPluginBinding, "dev.flutter.pigeon.video_player_android.VideoPlayerInstanceApi.setPlaybackSpeed" + channelSuffix, VideoPlayerCodec.INSTANCE, null, 29);
        if (videoPlayerInstanceApi != null) {
            pigeonChannel3.setMessageHandler(new VideoPlayerInstanceHandler(videoPlayerInstanceApi, 2));
        } else {
            pigeonChannel3.setMessageHandler(null);
        }
        PigeonChannel pigeonChannel4 = new PigeonChannel(flutterPluginBinding, "dev.flutter.pigeon.video_player_android.VideoPlayerInstanceApi.play" + channelSuffix, VideoPlayerCodec.INSTANCE, null, 29);
        if (videoPlayerInstanceApi != null) {
            pigeonChannel4.setMessageHandler(new VideoPlayerInstanceHandler(videoPlayerInstanceApi, 3));
        } else {
            pigeonChannel4.setMessageHandler(null);
        }
        PigeonChannel pigeonChannel5 = new PigeonChannel(flutterPluginBinding, "dev.flutter.pigeon.video_player_android.VideoPlayerInstanceApi.pause" + channelSuffix, VideoPlayerCodec.INSTANCE, null, 29);
        if (videoPlayerInstanceApi != null) {
            pigeonChannel5.setMessageHandler(new VideoPlayerInstanceHandler(videoPlayerInstanceApi, 4));
        } else {
            pigeonChannel5.setMessageHandler(null);
        }
        PigeonChannel pigeonChannel6 = new PigeonChannel(flutterPluginBinding, "dev.flutter.pigeon.video_player_android.VideoPlayerInstanceApi.seekTo" + channelSuffix, VideoPlayerCodec.INSTANCE, null, 29);
        if (videoPlayerInstanceApi != null) {
            pigeonChannel6.setMessageHandler(new VideoPlayerInstanceHandler(videoPlayerInstanceApi, 5));
        } else {
            pigeonChannel6.setMessageHandler(null);
        }
        PigeonChannel pigeonChannel7 = new PigeonChannel(flutterPluginBinding, "dev.flutter.pigeon.video_player_android.VideoPlayerInstanceApi.getPlaybackState" + channelSuffix, VideoPlayerCodec.INSTANCE, null, 29);
        if (videoPlayerInstanceApi != null) {
            pigeonChannel7.setMessageHandler(new VideoPlayerInstanceHandler(videoPlayerInstanceApi, 6));
        } else {
            pigeonChannel7.setMessageHandler(null);
        }
    }
}
