<?php
// Placeholder of the admin UI, which is not shipped: lists the REST and RPC services that the
// modules' configs declare, marked for the IDE's buttons.
$services = array();
foreach (glob(__DIR__ . '/../module/*/config/module.config.php') as $file) {
    $config = include $file;
    foreach (array('zf-rest' => 'REST', 'zf-rpc' => 'RPC') as $key => $type) {
        $controllers = isset($config[$key]) ? array_keys($config[$key]) : array();
        foreach ($controllers as $controller) {
            $services[] = array(basename(dirname(dirname($file))), $type, str_replace('\\', '-', $controller), realpath($file));
        }
    }
}
?><!DOCTYPE html>
<html><head><title>Apigility</title></head><body>
<h1>Apigility</h1>
<p>The admin UI is not installed; the project's services:</p>
<ul>
<?php foreach ($services as $s): ?>
<li data-apigility-service data-api="<?= htmlspecialchars($s[0]) ?>" data-version="1" data-type="<?= $s[1] ?>"
    data-service="<?= htmlspecialchars($s[2]) ?>" data-source-file="<?= htmlspecialchars($s[3]) ?>"><?= htmlspecialchars($s[0] . ' ' . $s[1] . ' ' . $s[2]) ?></li>
<?php endforeach; ?>
</ul>
<p>Authentication:</p>
<form data-auth="basic" onsubmit="return false">HTTP Basic, htpasswd file <input name="file" value="data/users.htpasswd"> <button>Save</button></form>
<form data-auth="digest" onsubmit="return false">HTTP Digest, htdigest file <input name="file" value="data/users.htdigest"> <button>Save</button></form>
</body></html>
