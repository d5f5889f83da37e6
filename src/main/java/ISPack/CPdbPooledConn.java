package ISPack;

// A pooled database connection; only named as the type of an unused local in CPISReportTxn
class CPdbPooledConn
{
}
