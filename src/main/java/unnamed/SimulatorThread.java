/*
 * Runs one game session on its own thread. It loads an init file for the current ROM, optionally
 * patches it, hands it to Simulator.openGame, and broadcasts start and end intents around the
 * session. The simulator's paused flag picks which file is loaded and whether it is patched, and
 * the flag is cleared once the patch is applied. If the file is missing or cannot be read, the
 * thread returns before any broadcast, so neither intent is sent.
 */
package unnamed;

import android.content.Intent;
import android.util.Log;

import com.sysato.game.simulator.Simulator;
import com.sysato.game.util.InitChangeUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * 模拟器线程
 * @see Simulator
 */
public final class SimulatorThread extends Thread {
  private Simulator simulator;

  public SimulatorThread(Simulator simulator) {
    super();
    this.simulator = simulator;
  }

  @Override
  public final void run() {
    Log.d("Simulator", "main thread");

    // path to inits
    String thePath;
    // A paused simulator loads the .iniCh file and any other state loads .iniStart, both from
    // INTs/ under the device root path.
    if (Simulator.isPaused(this.simulator)) {
      thePath = DeviceStorage.getRootPath(Simulator.getContext(simulator)) + "INTs/"
          + Simulator.getGameInfo(simulator).rom.name + ".iniCh"; 
    } else {
      thePath = DeviceStorage.getRootPath(Simulator.getContext(simulator)) + "INTs/"
          + Simulator.getGameInfo(simulator).rom.name + ".iniStart";
    }
    
    File file = new File(thePath);

    // read inits as bytes
    byte[] inits;
    try {
      FileInputStream inStream = new FileInputStream(file);
      ByteArrayOutputStream outStream = new ByteArrayOutputStream();
      byte[] bytes = new byte[1024];
      int count = 0;
      // Reads in 1024-byte chunks until end of stream, so a file of any length is loaded whole.
      while ((count = inStream.read(bytes)) != -1) {
        outStream.write(bytes, 0, count);
      }
      inits = outStream.toByteArray();
      outStream.close();
      inStream.close();
    } catch (FileNotFoundException e) {
      return;
    } catch (IOException e) {
      return;
    }


    // The patch uses the current display mode and applies only in the paused case; clearing the
    // flag makes the next run load .iniStart.
    if (Simulator.isPaused(this.simulator)) {
      InitChangeUtil.patchBytes(inits, Simulator.getDisplayMode(simulator));
      Simulator.setPaused(this.simulator, false);
    }

    Simulator.getContext(simulator).sendBroadcast(new Intent("com.sysato.game.action.game_start"));
    Log.d("Simulator", "run game");
    // The first argument drops the root path's last character and joins the rest to the ROM name
    // with "|"; for example, root "games/" and name "rom" give "games|rom". Sound on passes 2 and
    // off passes 1; fullscreen passes 1 and otherwise 0.
    Simulator.openGame(
        String.format("%s|%s", 
            DeviceStorage.getRootPath(Simulator.getContext(simulator)).substring(0, DeviceStorage.getRootPath(Simulator.getContext(simulator)).length() - 1), Simulator.getGameInfo(simulator).rom.name
        ),
        inits, Simulator.getRomId(simulator),
        Simulator.isSoundOn(simulator) ? 2 : 1, 
        Simulator.getSlot(simulator),
        Simulator.isFullscreen(simulator) ? 1 : 0
    );

    // The exit log, close and end broadcast follow once openGame returns.
    Log.d("Simulator", "exit: " + Simulator.getLastError());
    Simulator.close();
    Simulator.getContext(simulator).sendBroadcast(new Intent("com.sysato.game.action.game_end"));
  }
}
