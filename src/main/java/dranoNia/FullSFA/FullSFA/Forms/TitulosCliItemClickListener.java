/*
 * Fills the title detail panel when a row of the client's title list is tapped. The row's tag is
 * the title key. When the key does not load, nothing changes. Otherwise it shows the number, dates
 * and amount, adds a surcharge for overdue titles, then the carrier, the document type and, when
 * the flag is on, the rep. It then hides the main layout and posts TitulosCliShowRunnable to show
 * the detail layout 10 ms later.
 */
package dranoNia.FullSFA.FullSFA.Forms;

import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;

import java.text.SimpleDateFormat;
import java.util.Date;

import dranoNia.FullSFA.GerSFA.AppUtils;
import dranoNia.FullSFA.GerSFA.ColoredRow;
import dranoNia.FullSFA.data.AppConfig;
import dranoNia.FullSFA.data.CarrierTable;
import dranoNia.FullSFA.data.RepTable;
import dranoNia.FullSFA.data.TitleTable;

final class TitulosCliItemClickListener implements AdapterView.OnItemClickListener {
   final frm_TitulosCli owner;

   TitulosCliItemClickListener(frm_TitulosCli owner) {
      this.owner = owner;
   }

   public final void onItemClick(AdapterView parent, View view, int position, long id) {
      // Reads from sortItems at the tapped position, so that list has to be in the order the rows
      // are displayed.
      String key = ((ColoredRow)this.owner.listView.sortItems.get(position)).tag.toString();
      TitleTable title = new TitleTable();
      if(title.loadByKey(key)) {
         this.owner.numberValue.setText(title.number.getValue());
         this.owner.dueDateValue.setText(title.dueDate.getFormattedDate());
         this.owner.issueDateValue.setText(title.issueDate.getFormattedDate());
         this.owner.amountValue.setText(AppUtils.formatDouble(title.amount.getDouble(), "C"));
         // Surcharge fields are written only when at least one rate is non-zero.
         if(this.owner.fineRate != 0.0D || this.owner.interestRate != 0.0D) {
            String today = (new SimpleDateFormat("yyyy-MM-dd")).format(new Date());
            // Compares yyyy-MM-dd text, so a title due today is not overdue and only a later day
            // counts.
            if(today.compareTo(title.dueDate.getValue()) > 0) {
               // The day count is a long division of milliseconds by 86400000, so part of a day is
               // dropped before the rate is applied. Note that the value called interest uses
               // fineRate per day and the value called fine uses interestRate once. For example,
               // amount 200, fineRate 1, interestRate 2 and 3 days late give interest 3 × 2 = 6,
               // fine 4 and total 210.
               double amount = title.amount.getDouble();
               // whole days past the due date
               double interest = ((new Date()).getTime() - title.dueDate.getDate().getTime()) / 86400000L * (this.owner.fineRate * amount / 100.0D);
               double fine = this.owner.interestRate * amount / 100.0D;
               this.owner.fineValue.setText(AppUtils.formatDouble(fine, "C"));
               this.owner.interestValue.setText(AppUtils.formatDouble(interest, "C"));
               this.owner.amountWithSurchargeValue.setText(AppUtils.formatDouble(amount + fine + interest, "C"));
            } else {
               this.owner.fineValue.setText("");
               this.owner.interestValue.setText("");
               this.owner.amountWithSurchargeValue.setText("");
            }
         }

         CarrierTable carrier = new CarrierTable();
         // The carrier description is looked up by portfolioId; when no carrier is found, the raw
         // id is shown.
         if(carrier.loadByKey(title.portfolioId.getValue())) {
            this.owner.carrierValue.setText(carrier.descriptionField.getValue());
         } else {
            this.owner.carrierValue.setText(title.portfolioId.getValue());
         }

         this.owner.docTypeValue.setText(title.docType.getValue());
         // The rep description is filled only when AppConfig.flagEnabled is set; otherwise
         // repValue keeps its previous text.
         if(AppConfig.flagEnabled) {
            RepTable rep = new RepTable();
            this.owner.repValue.setText(rep.getDescriptionById(title.repId.getValue()));
         }

         // The main layout is hidden now and the detail layout is shown 10 ms later by the posted
         // runnable.
         this.owner.mainLayout.setVisibility(View.INVISIBLE);
         (new Handler()).postDelayed(new TitulosCliShowRunnable(this), 10L);
      }

   }
}
