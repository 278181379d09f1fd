/*
 * Screen with one button that starts a blocking scan of per-app data folders.
 */
package com.dalrevex.adroiddataclean;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

public class MainActivity extends AppCompatActivity {

  Button button;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(android.dataclean.app.R.layout.layout);
    button = (Button) findViewById(android.dataclean.app.R.id.clickclick);
    button.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        final AndroidDataCleaner androidDataCleanManager = AndroidDataCleanManager.getInstance();
        // init runs on every click; only the first call sets up the manager, and later ones just
        // replace its context.
        androidDataCleanManager.init(MainActivity.this);
        // queryCleanItems blocks while it checks folders, so it runs on a new thread; the list it
        // returns is not used.
        new Thread(new Runnable() {
          @Override
          public void run() {
            androidDataCleanManager.queryCleanItems();
          }
        }).start();
      }
    });
  }
}
