/*
 * Sends a web-page link card to a WeChat chat through the WeChat Open SDK. It shows a toast and
 * stops when the WeChat app is not installed.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/** Shares a web page to a WeChat chat through the WeChat SDK. */
public final class ShareHelper {
    private ShareHelper() {
    }

    public static void shareWebPage(Context context, String appId, String url, String title, String description, Bitmap thumb) {
        // true asks the SDK to check the app signature.
        IWXAPI api = WXAPIFactory.createWXAPI(context, appId, true);
        if (!api.isWXAppInstalled()) {
            ToastUtils.show("您还未安装微信客户端");
            return;
        }
        api.registerApp(appId);
        WXMediaMessage message = new WXMediaMessage(new WXWebpageObject(url));
        message.title = title;
        message.description = description;
        if (thumb != null) {
            // Scaled to 120x120 px whatever the source aspect ratio, keeping the thumbnail small.
            message.setThumbImage(Bitmap.createScaledBitmap(thumb, 120, 120, true));
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The timestamp makes each transaction string distinct, so a response can be matched to
        // its request.
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = message;
        // WXSceneSession sends to a chat, not to Moments or favourites.
        req.scene = SendMessageToWX.Req.WXSceneSession;
        api.sendReq(req);
    }
}
