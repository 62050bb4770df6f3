/*
 * Exercises two input rules without opening any screen. One is the money mask on an EditText and
 * its reverse parse into a double. The other is the CNPJ check-digit validator, run on digits
 * stripped of their mask.
 */
package br.com.dravotec.sgientrega;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import br.com.dravotec.sgientrega.validacoes.Mascara;
import br.com.dravotec.sgientrega.validacoes.Verificador;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RegrasTest {

    @Test
    public void mascaraMonetariaECnpj() {
        EditText valor = new EditText(RuntimeEnvironment.getApplication());
        valor.setText("R$0,00");
        // The listener is added after the starting text is set, so only the appended digits pass
        // through the mask.
        valor.addTextChangedListener(Mascara.monetaria(valor));
        // The six digits end up read as 1234 reais and 56 centavos, with a dot for thousands and a
        // comma before the cents.
        valor.append("123456");
        assertEquals("R$1.234,56", valor.getText().toString());
        assertEquals(1234.56, Mascara.removerMascaraMonetaria(valor.getText().toString()), 0.0001);

        assertTrue(Verificador.validadorCNPJ(Mascara.semMascara("11.222.333/0001-81")));
        // Only the last check digit differs from the valid number above, so a single wrong digit
        // must be rejected.
        assertFalse(Verificador.validadorCNPJ(Mascara.semMascara("11.222.333/0001-82")));
    }
}
