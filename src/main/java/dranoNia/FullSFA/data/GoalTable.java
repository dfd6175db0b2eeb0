package dranoNia.FullSFA.data;

import dranoNia.FullSFA.GerSFA.FieldType;
import dranoNia.FullSFA.GerSFA.RecordField;

/**
 * Entidade de metas de vendas (apl_metas).
 */
public final class GoalTable extends DropdownTable {

    /** Data inicial da vigencia da meta */
    public RecordField startDate;
    /** Data final da vigencia da meta */
    public RecordField endDate;

    /** Define o nome da tabela e mapeia os campos de periodo da meta */
    public GoalTable() {
        tableName = "apl_metas";
        // Goal periods use the dtinicial and dtfinal columns, not the dtini and dtfim names used
        // by apl_listaspreco.
        this.startDate = new RecordField(this, FieldType.Data, "dtinicial", this, (byte) 0);
        this.endDate = new RecordField(this, FieldType.Data, "dtfinal", this, (byte) 0);
    }

}
