// Plain stand-in for the rplay AirPlay receiver's LaunchThread (com.melririx.airplayer.server.rplay),
// which is not in the sources: it announces the receiver and accepts RTSP connections on its port,
// but plays nothing (no receiver protocol is in this stand-in); the player gets its AudioBuffer.
package com.melririx.airplayer.server.rplay;

import android.content.Context;

import com.melririx.airplayer.server.inputsource.IPcmPlayer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

public class LaunchThread extends Thread {

    private final String name;
    private final IPcmPlayer player;
    private final byte[] hwAddr;
    private final InetAddress address;
    private BonjourEmitter emitter;
    private ServerSocket serverSocket;
    private volatile boolean stopped;

    public LaunchThread(String name, IPcmPlayer player, byte[] hwAddr, InetAddress address, BonjourEmitter emitter,
            Context context) {
        super("LaunchThread");
        this.name = name;
        this.player = player;
        this.hwAddr = hwAddr;
        this.address = address;
        this.emitter = emitter;
    }

    @Override
    public void run() {
        try {
            serverSocket = new ServerSocket(0, 5, address);
            if (emitter == null) {
                StringBuilder hw = new StringBuilder();
                for (int i = 0; hwAddr != null && i < hwAddr.length; i++) {
                    hw.append(String.format("%02X", hwAddr[i]));
                }
                emitter = new BonjourEmitter(name, hw.length() > 0 ? hw.toString() : "000000000000",
                        serverSocket.getLocalPort(), address);
            }
            player.setAudioBuffer(new AudioBuffer());
            while (!stopped) {
                Socket socket = serverSocket.accept();
                socket.close();
            }
        } catch (IOException e) {
            // stopped
        }
    }

    public BonjourEmitter getEmitter() {
        return emitter;
    }

    public void stopThread() {
        stopped = true;
        try {
            if (serverSocket != null) {
                serverSocket.close();
            }
        } catch (IOException e) {
            // closing only
        }
    }
}
