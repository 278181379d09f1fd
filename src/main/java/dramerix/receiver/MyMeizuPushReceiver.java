package dramerix.receiver;

import org.android.agoo.mezu.MeizuPushReceiver;

/**
 * 接受处理魅族push消息的广播.
 */
public class MyMeizuPushReceiver extends MeizuPushReceiver {

}
