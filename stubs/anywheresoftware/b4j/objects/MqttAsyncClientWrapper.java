// Stands in for B4X's jMQTT library client (MqttClient): an MQTT client handing on to Eclipse Paho
// (org.eclipse.paho.client.mqttv3). Raises <event>_connected(success), <event>_messagearrived(topic, payload)
// and <event>_disconnected on the main looper through the caller's BA.
package anywheresoftware.b4j.objects;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttAsyncClient;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

public class MqttAsyncClientWrapper extends AbsObjectWrapper<MqttAsyncClient> {
    private BA ba;
    private String eventName;

    public void Initialize(final BA ba, String EventName, String ServerURI, String ClientId) throws Exception {
        this.ba = ba;
        this.eventName = EventName.toLowerCase(BA.cul);
        final MqttAsyncClient client = new MqttAsyncClient(ServerURI, ClientId, new MemoryPersistence());
        client.setCallback(new MqttCallback() {
            @Override
            public void connectionLost(Throwable cause) {
                if (getObjectOrNull() == client)
                    ba.raiseEventFromUI(MqttAsyncClientWrapper.this, eventName + "_disconnected");
            }
            @Override
            public void messageArrived(String topic, MqttMessage message) {
                ba.raiseEventFromUI(MqttAsyncClientWrapper.this, eventName + "_messagearrived", topic, message.getPayload());
            }
            @Override
            public void deliveryComplete(IMqttDeliveryToken token) {
            }
        });
        setObject(client);
    }

    /** Connects with clean-session default options. */
    public void Connect() throws Exception {
        MqttConnectOptions o = new MqttConnectOptions();
        o.setCleanSession(true);
        Connect2(o);
    }

    public void Connect2(Object Options) throws Exception {
        getObject().connect((MqttConnectOptions) Options, null, new IMqttActionListener() {
            @Override
            public void onSuccess(IMqttToken asyncActionToken) {
                ba.raiseEventFromUI(MqttAsyncClientWrapper.this, eventName + "_connected", true);
            }
            @Override
            public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
                BA.LogInfo("MQTT connect failed: " + exception);
                ba.raiseEventFromUI(MqttAsyncClientWrapper.this, eventName + "_connected", false);
            }
        });
    }

    public boolean getConnected() {
        MqttAsyncClient c = getObjectOrNull();
        return c != null && c.isConnected();
    }

    public void Subscribe(String Topic, int QOS) throws Exception {
        getObject().subscribe(Topic, QOS);
    }

    public void Publish2(String Topic, byte[] Payload, int QOS, boolean Retained) throws Exception {
        getObject().publish(Topic, Payload, QOS, Retained);
    }

    /** Disconnects and releases the client; IsInitialized is False afterwards. */
    public void Close() {
        MqttAsyncClient c = getObjectOrNull();
        setObject(null);
        if (c == null)
            return;
        try {
            if (c.isConnected())
                c.disconnectForcibly(0, 1000);
        } catch (Exception e) {
            // already gone
        }
        try {
            c.close(true);
        } catch (Exception e) {
            // already closed
        }
    }

    /** MQTT connect options (user, password, last will). */
    public static class MqttConnectOptionsWrapper extends AbsObjectWrapper<MqttConnectOptions> {
        public void Initialize(String UserName, String Password) {
            MqttConnectOptions o = new MqttConnectOptions();
            o.setCleanSession(true);
            if (UserName != null && UserName.length() > 0)
                o.setUserName(UserName);
            if (Password != null && Password.length() > 0)
                o.setPassword(Password.toCharArray());
            setObject(o);
        }

        public void SetLastWill(String Topic, byte[] Payload, int QOS, boolean Retained) {
            getObject().setWill(Topic, Payload, QOS, Retained);
        }
    }
}
