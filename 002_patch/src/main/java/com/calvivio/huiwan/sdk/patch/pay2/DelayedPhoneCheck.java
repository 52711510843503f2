/*
 * Unless silent, dismisses the owner's phone-field drop-down, but only while its window is
 * visible, code mode is on and the field exists.
 */
package com.calvivio.huiwan.sdk.patch.pay2;

final class DelayedPhoneCheck
  implements Runnable
{
  private final boolean silent;
  private PhonePayDialog owner;

  DelayedPhoneCheck(PhonePayDialog dialog, boolean silent)
  {
    this.owner = dialog;
    this.silent = silent;
  }

  @Override
  public final void run()
  {
    if ((!this.silent) && (this.owner.windowVisible) && (this.owner.codeMode) && (this.owner.phoneInput != null))
      this.owner.phoneInput.dismissDropDown();
  }
}
