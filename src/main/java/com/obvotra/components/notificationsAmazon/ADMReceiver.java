/*
 * Receiver that passes Amazon messaging intents to ADMMessageHandler, logging once when it is
 * created.
 */
package com.obvotra.components.notificationsAmazon;

import com.amazon.device.messaging.ADMMessageReceiver;
import com.obvotra.components.util.Utils;

public class ADMReceiver extends ADMMessageReceiver {

    public ADMReceiver() {
        super(ADMMessageHandler.class);
        Utils.logInfo("RECEIVER", "entro al rec original");
    }
}
