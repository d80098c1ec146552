/*
 * Listens on UDP port 34988 in a blocking loop that only ends on an exception, and controls a
 * stage from the packets it receives. Only 54-byte packets are used. The byte at offset 20, plus
 * 106, decides whether to play all playbacks, pause them all, or set the master volume. main is
 * empty and does nothing.
 */
package com.melririx.ui.app;

import com.melririx.player.model.spatial.Playback;
import com.melririx.player.model.spatial.Stage;

import java.net.DatagramPacket;
import java.net.DatagramSocket;

public class ULux {

    public static void main(String[] args) {
    }

    public void startServer(final Stage stage) {

        try {
            DatagramSocket serverSocket = new DatagramSocket(34988);


            // One 8192-byte buffer is reused for every packet received.
            byte[] receiveData = new byte[8192];
            while (true) {
                DatagramPacket receivePacket = new DatagramPacket(receiveData, receiveData.length);
                serverSocket.receive(receivePacket);

                // Packets of any other length are ignored without a response.
                if (receivePacket.getLength() != 54) {
                    continue;
                }


                // Byte 20 carries the value; 107 means play, 106 means pause, anything else is a volume
                int volume = receivePacket.getData()[20] + 106;
                // Java bytes are signed, so the value ranges from -22 to 233. Examples: byte 1
                // gives 107, which plays; byte 0 gives 106, which pauses; byte -6 gives 100, which
                // becomes the master volume.
                if (volume == 107) {
                    for (Playback p : stage.getPlayback()) {
                        p.play();
                    }

                } else if (volume == 106) {
                    for (Playback p : stage.getPlayback()) {
                        p.pause();
                    }
                } else {
                    System.out.println("VOLUME ---> " + volume);
                    stage.setMasterVolume(volume);
                }
            }

        } catch (Exception e) {
            // Any exception, such as the port already being in use, ends the server; its stack
            // trace is printed, and it is not rethrown.
            e.printStackTrace();
        }
    }
}
