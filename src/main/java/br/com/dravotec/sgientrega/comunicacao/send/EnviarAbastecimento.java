/*
 * Uploads the stored fuel records of one trip and driver to the server in an AsyncTask that starts
 * itself from its constructor. Unless silencioso is set, onPreExecute shows a progress dialog with
 * a Cancelar button. doInBackground sends each record's receipt image and then the record, and
 * onPostExecute decides what runs next. On success it either runs the caller's runnable or
 * constructs EnviarJornada with the same arguments, continuing a chain of send tasks. On failure
 * it offers a retry that builds a fresh copy of this task.
 */
package br.com.dravotec.sgientrega.comunicacao.send;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.util.Log;

import br.com.dravotec.sgientrega.bd.DBAbastecimento;
import br.com.dravotec.sgientrega.beans.Abastecimento;
import br.com.dravotec.sgientrega.validacoes.Utilidades;
import br.com.dravotec.sgientrega.validacoes.SGIRunnable;

import java.io.File;
import java.util.ArrayList;

public class EnviarAbastecimento extends AsyncTask<String, Integer, Boolean>{
	private ProgressDialog mProgressDialog;
	/**
	 * Set by the dialog's cancel button on the UI thread and read by the background loop, hence
	 * volatile. Once set, onPostExecute neither chains nor reports failure.
	 */
	private volatile boolean isCancel = false;
	private boolean enviarEBaixarDados = false;
	private String codViagem;
	private String codMotorista;
	private Context context;
	private boolean silencioso;
	private boolean sincronizacaoTotal;
	private SGIRunnable<String> runnable;

	/**
	 * Calls execute() itself, so creating an instance starts the upload. Calling execute() again
	 * would throw, since an AsyncTask runs only once.
	 */
	public EnviarAbastecimento(Context context, String codViagem, String codMotorista, boolean silencioso, boolean sincronizacaoTotal, SGIRunnable<String> runnable) {
		this.context = context;
		this.silencioso = silencioso;
		this.sincronizacaoTotal = sincronizacaoTotal;
		this.codViagem = codViagem;
		this.codMotorista = codMotorista;
		this.runnable = runnable;
		this.execute();
	}

	/**
	 * Retry prompt, shown only when not silent. "Tentar Novamente" builds a new task with the same
	 * arguments, which queries the database again; "Cancelar" is given no action.
	 */
	public void mensagem() {
		if (silencioso){
			return;
		}

		Runnable ok = new Runnable() {
			@Override
			public void run() {
				new EnviarAbastecimento(context,codViagem,codMotorista, silencioso, sincronizacaoTotal, runnable);
			}
		};

		Runnable cancelRun = new Runnable() {
			@Override
			public void run() {
			}
		};

		Utilidades.exibeAlertaConfirmacao(context, "Falha ao enviar Abastecimentos.", ok, null, "Tentar Novamente", "Cancelar");
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		if (silencioso){
			return;
		}

		mProgressDialog = new ProgressDialog(context);
		mProgressDialog.setMessage("Enviando Abastecimentos");
		mProgressDialog.setIndeterminate(false);
		mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		mProgressDialog.setCancelable(false);
		mProgressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancelar", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				isCancel = true;
			}
		});
		mProgressDialog.show();
	}

	protected Boolean doInBackground(String... params) {
		try{
			EnvioServidor envioServidor = new EnvioServidor();

			DBAbastecimento dbAbastecimento = new DBAbastecimento();

			// Loads the records for this trip and driver, with "N" as the last filter argument.
			ArrayList<Abastecimento> abastecimentos = dbAbastecimento.getAbastecimentos(0,"",codViagem,codMotorista,"N");

			Log.d("ABASTECIMENTO","count: "+abastecimentos.size());

			if (!silencioso){
				mProgressDialog.setMax(abastecimentos.size());
			}

			if (abastecimentos!=null){
				int cont = 0;
				for (Abastecimento abastecimento : abastecimentos){
					if (isCancel){
						break;
					}
					// Progress is published before the record is sent, so it counts finished
					// records: with 3 records the bar shows 0, 1, 2.
					publishProgress(cont);
					// Order per record: upload the receipt file, register it with a description
					// via enviarArquivoBanco, then send the record. Any false result aborts the
					// whole batch, so the remaining records are not sent in this run.
					if (abastecimento.getIMAGEM()!=null && !abastecimento.getIMAGEM().isEmpty()){
						if (!envioServidor.enviarArquivoImagem(context,abastecimento.getComprovanteFile())){
							return false;
						}
					}
					if (abastecimento.getIMAGEM()!=null && !abastecimento.getIMAGEM().isEmpty()) {
					    File imagemGaleria = abastecimento.getComprovanteFile();
					    String descricao = "Foto do comprovante de abastecimento. Gerado na viagem - "+abastecimento.getCOD_VIAGEM();
					    if (!envioServidor.enviarArquivoBanco(context, imagemGaleria, "", imagemGaleria.getName(), descricao, null, abastecimento.getCOD_VIAGEM())) {
                            return false;
                        }
                    }
					if (!envioServidor.enviarAbastecimentoMotorista(context,abastecimento)){
						return false;
					}
					cont++;
				}
			}
		}catch (Exception e){
			// Any exception counts as failure, which leads onPostExecute to the retry prompt when
			// not silent.
			Log.d("ABASTECIMENTO","ewrro: "+e.getMessage());
			return false;
		}

		Log.d("ABASTECIMENTO","sucesso");

		return true;
	}

	protected void onProgressUpdate(Integer... values) {
		super.onProgressUpdate(values);
		if (silencioso){
			return;
		}

		mProgressDialog.setProgress(values[0]);
	}

	@Override
	protected void onPostExecute(Boolean result) {
		super.onPostExecute(result);
		if (!silencioso){
			mProgressDialog.dismiss();
		}

		// A user cancel ends the flow here: no next task is started and no retry prompt is shown.
		if (!isCancel){
			if (result){
				// The chain stops here only for a silent, partial sync that has a callback.
				// Otherwise the next send step starts with the same arguments.
				if (this.runnable != null && !sincronizacaoTotal && silencioso){
					this.runnable.run();
					return;
				}

				new EnviarJornada(context,codViagem,codMotorista, silencioso, sincronizacaoTotal, runnable);
			}else if (!isCancel && !silencioso){
				mensagem();
			}
		}
	}
}
