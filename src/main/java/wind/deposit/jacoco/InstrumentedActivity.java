/*
 * Extends the home index activity without changing its behavior; onDestroy only delegates.
 */
package wind.deposit.jacoco;

import wind.deposit.home.IndexActivity;

public class InstrumentedActivity extends IndexActivity {
  @Override
  public void onDestroy() {
    super.onDestroy();
  }
}
