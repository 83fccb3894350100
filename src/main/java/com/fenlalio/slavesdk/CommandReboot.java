/*
 * Sends a reboot request with a fresh UUID identifier to the POS. processResponse is empty, so no
 * listener is ever told of any reply.
 */
package com.fenlalio.slavesdk;

import java.util.UUID;

class CommandReboot extends BaseCommand {

    public CommandReboot() {
        mCommand = 0;
    }

    @Override
    public void processResponse() {
    }

    @Override
    public void sendCommand() {
        super.sendCommand();
        sendDataToPos(MPOSRequest.reboot(UUID.randomUUID().toString().getBytes()));
    }
}
