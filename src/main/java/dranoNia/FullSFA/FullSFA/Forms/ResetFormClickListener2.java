package dranoNia.FullSFA.FullSFA.Forms;

import android.view.View;

/**
 * Puts the messages screen back into compose mode with empty input.
 */
final class ResetFormClickListener2
    implements android.view.View.OnClickListener
{

    ResetFormClickListener2(frm_Mensagens frm_mensagens)
    {
        super();
        screen = frm_mensagens;
    }

    @Override
    public final void onClick(View view)
    {
        // Index -1 leaves no option selected.
        screen.composeRecipientCombo.setSelection(-1);
        screen.composeMessageText.setText("");
        // 0 and 4 are View.VISIBLE and View.INVISIBLE, so only the compose panel stays on screen.
        screen.composeLayout.setVisibility(0);
        screen.tabLayout.setVisibility(4);
        screen.outboxLayout.setVisibility(4);
        screen.sentTable.id.setValue("");
        screen.saveSentCheck.setChecked(true);
    }

    final frm_Mensagens screen;
}
