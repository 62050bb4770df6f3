/*
 * Uploads the stored delivery check-ins of one trip and driver in an AsyncTask that starts from
 * its constructor, showing a cancellable progress dialog unless silencioso is set. Each check-in
 * can carry an exchange image, a signature and a receipt photo. The signature and the receipt are
 * uploaded and then registered with a description that names the orders, while the exchange image
 * is only uploaded. After that the check-in is sent. Unlike the other send tasks, success here
 * never runs the callback directly; it always constructs EnviarDevolucao, which carries the
 * runnable along the chain.
 */
package br.com.dravotec.sgientrega.comunicacao.send;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.util.Log;

import br.com.dravotec.sgientrega.bd.DBCheckin;
import br.com.dravotec.sgientrega.beans.Checkin;
import br.com.dravotec.sgientrega.validacoes.Utilidades;
import br.com.dravotec.sgientrega.validacoes.SGIRunnable;

import java.io.File;
import java.util.ArrayList;

public class EnviarEntrega extends AsyncTask<String, Integer, Boolean>{
	private ProgressDialog mProgressDialog;
	/**
	 * Volatile flag shared between the dialog button (UI thread) and the loop (background thread).
	 * When set, onPostExecute does nothing further.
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
	 * Construction runs the task, so a new instance is a new upload attempt.
	 */
	public EnviarEntrega(Context context, String codViagem, String codMotorista, boolean silencioso, boolean sincronizacaoTotal, SGIRunnable<String> runnable) {
		this.context = context;
		this.codViagem = codViagem;
		this.codMotorista = codMotorista;
		this.silencioso = silencioso;
		this.sincronizacaoTotal = sincronizacaoTotal;
		this.runnable = runnable;
		this.execute();
	}

	/**
	 * Shown only in non-silent mode after a failure. "Tentar Novamente" restarts with the same
	 * arguments, and the check-ins are queried again.
	 */
	public void mensagem() {
		if (silencioso){
			return;
		}

		Runnable ok = new Runnable() {
			@Override
			public void run() {
				new EnviarEntrega(context,codViagem,codMotorista, silencioso, sincronizacaoTotal, runnable);
			}
		};

		Runnable cancelRun = new Runnable() {
			@Override
			public void run() {
			}
		};

		Utilidades.exibeAlertaConfirmacao(context, "Falha ao enviar Check-in.", ok, null, "Tentar Novamente", "Cancelar");
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		if (silencioso){
			return;
		}

		mProgressDialog = new ProgressDialog(context);
		mProgressDialog.setMessage("Enviando Check-in");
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
			DBCheckin dbCheckin = new DBCheckin();

			// Check-ins for this trip and driver, with "N" as the last filter argument.
			ArrayList<Checkin> checkins = dbCheckin.getCheckins(0,"","",codViagem,codMotorista,"N");

			Log.d("CHECKIN","count: "+checkins.size());

			if (!silencioso){
				mProgressDialog.setMax(checkins.size());
			}

			if (checkins!=null){
				int cont = 0;
				for (Checkin checkin : checkins){
					if (isCancel){
						break;
					}

					// Sent before any upload for this check-in, so with 4 check-ins the bar
					// reaches 3 at most.
					publishProgress(cont);

					// The exchange image is uploaded but, unlike the signature and receipt, not
					// registered through enviarArquivoBanco.
					if (checkin.getTROCA_IMAGEM()!=null && !checkin.getTROCA_IMAGEM().isEmpty()){
						if (!envioServidor.enviarArquivoImagem(context,checkin.getImagemTrocaFile())){
							return false;
						}
					}

					if (checkin.getASSINATURA()!=null && !checkin.getASSINATURA().isEmpty()){
						if (!envioServidor.enviarArquivoImagem(context,checkin.getAssinaturaFile())){
							return false;
						}
					}

                    // Registration must follow the upload above. The client code and order list go
                    // with the file so it is linked to this delivery.
                    if (checkin.getASSINATURA()!=null && !checkin.getASSINATURA().isEmpty()) {
                        File imagemGaleria = checkin.getAssinaturaFile();
						// Singular or plural wording depends on the order count: 2 orders give
						// "dos pedidos", 1 gives "do pedido".
						String descricao = checkin.getPedidos().size() > 1 ? "Assinatura da entrega dos pedidos"+checkin.getListPedidos()+". Gerado na viagem - "+checkin.getCOD_VIAGEM()
								: "Assinatura da entrega do pedido"+checkin.getListPedidos()+". Gerado na viagem - "+checkin.getCOD_VIAGEM();
						if (!envioServidor.enviarArquivoBanco(context, imagemGaleria, checkin.getCOD_CLI(), imagemGaleria.getName(), descricao, checkin.getPedidos(), checkin.getCOD_VIAGEM())) {
                            return false;
                        }
                    }

                    // A non-empty CONFERENTE_IMAGEM triggers the upload of getComprovanteFile, and
                    // then its registration below with the same order-based wording.
                    if (checkin.getCONFERENTE_IMAGEM()!=null && !checkin.getCONFERENTE_IMAGEM().isEmpty()){
                        if (!envioServidor.enviarArquivoImagem(context,checkin.getComprovanteFile())){
                            return false;
                        }
                    }

                    if (checkin.getCONFERENTE_IMAGEM()!=null && !checkin.getCONFERENTE_IMAGEM().isEmpty()) {
                        File imagemGaleria = checkin.getComprovanteFile();
						String descricao = checkin.getPedidos().size() > 1 ? "Foto do comprovante de entrega dos pedidos "+checkin.getListPedidos()+". Gerado na viagem - "+checkin.getCOD_VIAGEM()
								: "Foto do comprovante de entrega do pedido "+checkin.getListPedidos()+". Gerado na viagem - "+checkin.getCOD_VIAGEM();
						if (!envioServidor.enviarArquivoBanco(context, imagemGaleria, checkin.getCOD_CLI(), imagemGaleria.getName(), descricao, checkin.getPedidos(), checkin.getCOD_VIAGEM())) {
                            return false;
                        }
                    }

					// The check-in itself is sent only after all of its files succeed; any false
					// result aborts the remaining check-ins.
					if (!envioServidor.enviarCheckinMotorista(context,checkin)){
						return false;
					}
					cont++;

				}
			}

		}catch (Exception e){
		    // Any exception ends the batch as a failure, leading to the retry prompt when not
		    // silent.
		    e.printStackTrace();
			Log.d("CHECKIN","ewrro: "+e.getMessage());
			return false;
		}

		Log.d("CHECKIN","sucesso");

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

		// No runnable check here: success always moves on to sending returns with the same
		// arguments.
		if (!isCancel){
			if (result){
				new EnviarDevolucao(context,codViagem,codMotorista, silencioso, sincronizacaoTotal, runnable);
			}else if (!isCancel && !silencioso){
				mensagem();
			}
		}
	}
}
