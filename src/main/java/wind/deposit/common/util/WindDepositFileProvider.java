/*
 * Subclasses the AndroidX FileProvider without adding anything, so all of its behaviour is
 * inherited.
 */
package wind.deposit.common.util;

import androidx.core.content.FileProvider;

public class WindDepositFileProvider extends FileProvider {}
