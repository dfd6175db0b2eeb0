/*
 * Resets the message screen to a blank compose state: it clears the recipient choice and text,
 * shows only the compose panel, empties the sent record's id and pre-ticks the save-sent checkbox.
 */
package dranoNia.FullSFA.FullSFA.Forms;

import android.view.View;

final class ComposeMessageClickListener
    implements android.view.View.OnClickListener
{

    ComposeMessageClickListener(frm_Mensagens frm_mensagens)
    {
        super();
        screen = frm_mensagens;
    }

    @Override
    public final void onClick(View view)
    {
        screen.composeRecipientCombo.setSelection(-1);
        screen.composeMessageText.setText("");
        // Only the compose panel stays on screen.
        screen.composeLayout.setVisibility(View.VISIBLE);
        screen.tabLayout.setVisibility(View.INVISIBLE);
        screen.outboxLayout.setVisibility(View.INVISIBLE);
        screen.sentTable.id.setValue("");
        screen.saveSentCheck.setChecked(true);
    }

    final frm_Mensagens screen;
}
