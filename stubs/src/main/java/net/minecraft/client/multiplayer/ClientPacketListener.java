// Stand-in for the connection to the server: prints each chat line and command sent, and keeps it.
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.List;

public class ClientPacketListener {
    public final List<String> sent = new ArrayList<>();

    public void sendChat(String message) {
        send("chat: " + message);
    }

    public void sendCommand(String command) {
        send("command: " + command);
    }

    private void send(String line) {
        sent.add(line);
        System.out.println(line);
    }
}
