package com.calvivio.huiwan.sdk.patch.pay2;

final class DelayedPhoneCheck
  implements Runnable
{
  private final boolean silent;
  private PhonePayDialog owner;

  DelayedPhoneCheck(PhonePayDialog paramPhonePayDialog, boolean paramBoolean)
  {
    this.owner = paramPhonePayDialog;
    this.silent = paramBoolean;
  }

  @Override
  public final void run()
  {
    if ((!this.silent) && (this.owner.windowVisible) && (this.owner.codeMode) && (this.owner.phoneInput != null))
      this.owner.phoneInput.dismissDropDown();
  }
}
