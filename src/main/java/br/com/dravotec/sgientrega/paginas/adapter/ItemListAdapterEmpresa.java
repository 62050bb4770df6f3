/*
 * Feeds a list of Empresa beans into rows of the shared item_list_spinner layout, putting the
 * trade name in the description view and the company code in the code view. Rows are recycled
 * through a ViewHolder kept as each view's tag, so the two lookups happen once per inflated row.
 */
package br.com.dravotec.sgientrega.paginas.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import br.com.dravotec.sgientrega.R;
import br.com.dravotec.sgientrega.beans.Empresa;

import java.util.List;

public class ItemListAdapterEmpresa extends BaseAdapter {
    private Context mContext;
    ViewHolder holder;
    private List<Empresa> empresas;

    /**
     * Stores the given list, not a copy; its size becomes the item count.
     */
    public ItemListAdapterEmpresa(Context c,List<Empresa> empresas) {
        mContext = c;
        this.empresas = empresas;
    }

    @Override
    public int getCount() {
        return empresas.size();
    }

    @Override
    public Empresa getItem(int position) {
        return empresas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Position doubles as the id, so ids change when the list order changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        LayoutInflater inflater;
        inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_list_spinner,
                    null);

            holder = new ViewHolder();
            holder.fantasia = (TextView) convertView.findViewById(R.id.tv_grupo_clientes_descricao);
            holder.codigo = (TextView) convertView.findViewById(R.id.tv_grupo_clientes_codigo);

            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Empresa u = empresas.get(position);

        if (empresas != null) {
            holder.fantasia.setText(u.getFANTASIA());
            // Appending an empty string makes the code a String whatever its type, so setText
            // receives text rather than a number.
            holder.codigo.setText(u.getCOD_EMP()+"");
        }

        return convertView;
    }
    public class ViewHolder {
        TextView fantasia, codigo;
    }
}
