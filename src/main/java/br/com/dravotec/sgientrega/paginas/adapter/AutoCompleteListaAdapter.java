/*
 * ArrayAdapter that shows AutoCompleteItem rows (key, dash, value and a check mark) and filters
 * them for an AutoCompleteTextView. The constructor snapshots the given list into tempItems. Each
 * filter pass searches that snapshot, and publishResults replaces the adapter's contents with the
 * matches through clear and add. In spinner mode any non-null constraint yields the whole
 * snapshot. showKey decides whether the key and its dash are visible in every row.
 */
package br.com.dravotec.sgientrega.paginas.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.dravotec.sgientrega.R;
import br.com.dravotec.sgientrega.beans.AutoCompleteItem;
import br.com.dravotec.sgientrega.validacoes.Utilidades;

import java.util.ArrayList;

/**
 * Classe destinada ao preenchimento do AutoCompleteTextView.
 */
public class AutoCompleteListaAdapter extends ArrayAdapter<AutoCompleteItem> {
    /**
     * itens is the same list handed to super. ArrayAdapter's clear and add change it, so after
     * filtering it holds the current matches, and the caller's list changes with it.
     */
    private ArrayList<AutoCompleteItem> itens, tempItems, suggestions;
    private Context contexto;
    /**
     * The holder is one shared field, reassigned on every getView call. It is only valid for the
     * row being bound at that moment.
     */
    ViewHolder holder;
    private boolean asSpinner;
    private boolean showKey;

    public AutoCompleteListaAdapter(Context context, ArrayList<AutoCompleteItem> array) {
        super(context, R.layout.item_auto_complete, array);
        this.contexto = context;
        this.itens = array;
        // The copy is made before any filtering, so every pass searches the full starting set.
        // Items added to the caller's list later are never searched.
        tempItems = new ArrayList<AutoCompleteItem>(itens);
        suggestions = new ArrayList<AutoCompleteItem>();
        asSpinner = false;
        showKey = false;
    }

    public AutoCompleteListaAdapter(Context context, ArrayList<AutoCompleteItem> array, boolean asSpinner, boolean showKey) {
        super(context, R.layout.item_auto_complete, array);
        this.contexto = context;
        this.itens = array;
        tempItems = new ArrayList<AutoCompleteItem>(itens);
        suggestions = new ArrayList<AutoCompleteItem>();
        this.asSpinner = asSpinner;
        this.showKey = showKey;
    }

    @Override
    public View getView(int position, View v, ViewGroup parent) {
        LayoutInflater mInflater = (LayoutInflater) contexto.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (v == null) {
            v = mInflater.inflate(R.layout.item_auto_complete, null);
            holder = new AutoCompleteListaAdapter.ViewHolder(v);
            v.setTag(holder);
        }else{
            holder= (AutoCompleteListaAdapter.ViewHolder) v.getTag();
        }
        // Reading itens directly matches the adapter's positions, because itens is the adapter's
        // own backing list (see the field note).
        AutoCompleteItem item = itens.get(position);
        if (item != null) {
            holder.tvKey.setText(item.key);
            holder.tvValor.setText(item.valor);
            if (item.checked) {
                holder.ivChecked.setVisibility(View.VISIBLE);
            } else {
                holder.ivChecked.setVisibility(View.GONE);
            }
            if (showKey) {
                holder.tvKey.setVisibility(View.VISIBLE);
                holder.tvTraco.setVisibility(View.VISIBLE);
            } else {
                holder.tvKey.setVisibility(View.GONE);
                holder.tvTraco.setVisibility(View.GONE);
            }
        }
        return v;
    }

    @Override
    public Filter getFilter() {
        return nameFilter;
    }

    Filter nameFilter = new Filter() {
        @Override
        public CharSequence convertResultToString(Object resultValue) {
            AutoCompleteItem c = (AutoCompleteItem) resultValue;
            // The picked item fills the text box as its upper-cased value, for example "Maria"
            // becomes "MARIA".
            return c.valor.toUpperCase();
        }

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            if (constraint != null) {
                // Each pass fills a list of its own, so a later pass never empties tempItems (which a
                // spinner pass hands on as is) or the list an earlier pass is still publishing.
                suggestions = new ArrayList<AutoCompleteItem>();
                String valorConstraint = constraint.toString().toUpperCase();
                // The constraint and each key and value go through the same upper-casing and
                // Utilidades.retiraAcentos, so both sides are compared in one form. A substring match on
                // either side counts, e.g. "ANA" matches "MARIANA".
                valorConstraint = Utilidades.retiraAcentos(valorConstraint);
                if (asSpinner) {
                    suggestions = tempItems;
                } else {
                    for (AutoCompleteItem itemLista : tempItems) {
                        String keyString = itemLista.key.toUpperCase();
                        String valorString = itemLista.valor.toUpperCase();
                        keyString = Utilidades.retiraAcentos(keyString);
                        valorString = Utilidades.retiraAcentos(valorString);
                        if (keyString.contains(valorConstraint) || valorString.contains(valorConstraint)) {
                            suggestions.add(itemLista);
                        }
                    }
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = suggestions;
                filterResults.count = suggestions.size();
                return filterResults;
            } else {
                // A null constraint returns count 0, so publishResults leaves the shown list
                // untouched.
                return new FilterResults();
            }
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            ArrayList<AutoCompleteItem> filterList = (ArrayList<AutoCompleteItem>) results.values;
            // When a pass finds nothing, count is 0 and the previous suggestions stay on screen
            // rather than the list being emptied.
            if (results != null && results.count > 0) {
                clear();
                for (AutoCompleteItem itemLista : filterList) {
                    add(itemLista);
                    notifyDataSetChanged();
                }
            }
        }
    };

    /**
     * The row's four views are looked up once when the row is inflated and kept in its tag, so
     * recycled rows skip findViewById.
     */
    public class ViewHolder{
        TextView tvKey;
        TextView tvValor;
        TextView tvTraco;
        ImageView ivChecked;

        public ViewHolder(View itemview) {
            tvKey = (TextView) itemview.findViewById(R.id.tv_item_auto_complete_id);
            tvValor = (TextView) itemview.findViewById(R.id.tv_item_auto_complete_valor);
            tvTraco = (TextView) itemview.findViewById(R.id.tv_item_auto_complete_traco);
            ivChecked = (ImageView) itemview.findViewById(R.id.iv_item_auto_complete_checked);
        }
    }
}
