// Stands in for B4X's embedded MQTT broker (MqttBroker of the jMQTT library), handing on to the Moquette broker
// (io.moquette:moquette-broker), listening on the given port, anonymous, without persistence.
package anywheresoftware.b4j.objects;

import java.util.Properties;

public class MqttBroker {
    private io.moquette.broker.Server server;
    private int port;
    private boolean debugLog;

    public void Initialize(String EventName, int Port) {
        this.port = Port;
    }

    public void setDebugLog(boolean b) {
        debugLog = b;
    }

    public void Start() throws Exception {
        if (server != null)
            return;
        Properties p = new Properties();
        p.setProperty("host", "0.0.0.0");
        p.setProperty("port", String.valueOf(port));
        p.setProperty("allow_anonymous", "true");
        p.setProperty("persistence_enabled", "false");
        p.setProperty("websocket_port", "disabled");
        io.moquette.broker.Server s = new io.moquette.broker.Server();
        s.startServer(p);
        server = s;
        if (debugLog)
            anywheresoftware.b4a.BA.LogInfo("MQTT broker started on port " + port);
    }

    public void Stop() {
        if (server != null) {
            server.stopServer();
            server = null;
        }
    }
}
