#!/bin/sh
# Stand-in for the ZF command line tool (zf), which is not shipped here. It does the few commands
# that the IDE's wizards send, in the current folder:
#   zf create project NAME       the folders and start files of an application in NAME
#   zf create controller NAME    application/controllers/NAMEController.php and its index view
#   zf show version              the version of the library beside this tool
# Anything else is refused with a message on the error stream.
here=$(dirname "$0")
usage() { echo "zf: unsupported command: $*" >&2; echo "Usage: zf create project NAME | zf create controller NAME | zf show version" >&2; exit 1; }
case "$1 $2" in
"create project")
  [ -n "$3" ] || usage "$@"
  p=$3
  mkdir -p "$p/application/configs" "$p/application/controllers" "$p/application/models" \
    "$p/application/views/scripts/index" "$p/application/views/helpers" "$p/library" "$p/public" "$p/tests"
  [ -f "$p/application/Bootstrap.php" ] || printf '%s\n' '<?php' '' \
    'class Bootstrap extends Zend_Application_Bootstrap_Bootstrap' '{' '}' > "$p/application/Bootstrap.php"
  [ -f "$p/application/configs/application.ini" ] || printf '%s\n' '[production]' \
    'bootstrap.path = APPLICATION_PATH "/Bootstrap.php"' 'bootstrap.class = "Bootstrap"' \
    'resources.frontController.controllerDirectory = APPLICATION_PATH "/controllers"' \
    > "$p/application/configs/application.ini"
  [ -f "$p/application/controllers/IndexController.php" ] || printf '%s\n' '<?php' '' \
    'class IndexController extends Zend_Controller_Action' '{' '    public function indexAction()' '    {' '    }' '}' \
    > "$p/application/controllers/IndexController.php"
  [ -f "$p/application/views/scripts/index/index.phtml" ] || echo '<h1>Welcome</h1>' > "$p/application/views/scripts/index/index.phtml"
  [ -f "$p/public/index.php" ] || printf '%s\n' '<?php' \
    "define('APPLICATION_PATH', realpath(dirname(__FILE__) . '/../application'));" \
    "require_once 'Zend/Application.php';" \
    "\$application = new Zend_Application('production', APPLICATION_PATH . '/configs/application.ini');" \
    '$application->bootstrap()->run();' > "$p/public/index.php"
  echo "Creating project at $(cd "$p" && pwd)"
  ;;
"create controller")
  [ -n "$3" ] || usage "$@"
  [ -d application/controllers ] || { echo "zf: not in a ZF project (no application/controllers)" >&2; exit 1; }
  c=$(echo "$3" | sed 's/Controller$//')
  f=application/controllers/${c}Controller.php
  [ ! -e "$f" ] || { echo "zf: $f already exists" >&2; exit 1; }
  printf '%s\n' '<?php' '' "class ${c}Controller extends Zend_Controller_Action" '{' \
    '    public function indexAction()' '    {' '    }' '}' > "$f"
  v=application/views/scripts/$(echo "$c" | tr 'A-Z' 'a-z')
  mkdir -p "$v" && echo "<h1>$c</h1>" > "$v/index.phtml"
  echo "Creating a controller at $(pwd)/$f"
  ;;
"show version")
  sed -n "s/.*VERSION *= *'\\([^']*\\)'.*/ZF Version: \\1/p" "$here/../library/Zend/Version.php"
  ;;
*)
  usage "$@"
  ;;
esac
